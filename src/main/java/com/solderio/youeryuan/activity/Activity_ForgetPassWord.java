/*
 * Resets a forgotten password by phone number. Tapping the get-code text checks the number, asks
 * the server whether the account exists, then asks it to send a verification code; only a
 * successful send starts a 60-second countdown that keeps the text disabled. Tapping confirm posts
 * the phone and code for verification and opens a dialog with the outcome. The countdown runs on a
 * Timer thread that posts a message each second to the handler, which updates the text on the main
 * thread; the shared timer and time fields are reset when the count reaches zero or the screen is
 * destroyed.
 */
package com.solderio.youeryuan.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.utils.ToastUtil3;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Activity_ForgetPassWord extends AppCompatActivity implements View.OnClickListener{

    private EditText et_phoneNum;
    private EditText et_confirm;
    private AlertDialog dialog;
    private Button btn_confirm;
    private TextView tv_get;
    /**
     * Exists only while a countdown runs; it is set in getCaptcha's success path and cleared to
     * null by the handler at zero or in onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left on the resend countdown. The first tick arrives immediately, so the label goes
     * 59, 58, and so on; at the sixtieth tick the count reaches 0 and is reset to 60 for the next
     * request.
     */
    private int time =60;
    // Counts down the resend delay once per second and restores the button when it runs out
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                time--;
                if(time<=0){
                    // Stopping and dropping the timer here means the next successful code request
                    // creates a fresh one.
                    timer.cancel();
                    timer.purge();
                    timer = null;
                    time = 60;
                    tv_get.setText("获取验证码");
                    tv_get.setTextColor(Color.parseColor("#ffa500"));
                    // Re-enables the label that onClick disabled, which ends the only path that
                    // leaves it unclickable after a successful send.
                    tv_get.setClickable(true);
                }else {
                    tv_get.setText("正在发送("+time+")");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_forgetpass);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
        et_confirm = (EditText) findViewById(R.id.et_confirm);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        tv_get = (TextView) findViewById(R.id.tv_get);
        tv_get.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its thread stops posting messages after the screen is gone.
        if(timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
        // Drops any tick the timer has already queued, so handleMessage cannot run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                confirm();
                break;
            case R.id.tv_get:
                // Disabled at once so repeated taps cannot start overlapping requests; every
                // failure branch below and in the network callbacks turns it back on.
                tv_get.setClickable(false);
                String s = et_phoneNum.getText().toString().trim();
                if(TextUtils.isEmpty(s)){
                    ToastUtil3.showToast(this, "对不起，手机号码不能为空");
                    tv_get.setClickable(true);
                    break;
                }
                // A non-empty number of any length other than 11 characters is rejected here; only
                // 11-character input goes on to the account check.
                if(s.length() != 11){
                    ToastUtil3.showToast(this, "请确认您的手机号是否正确");
                    tv_get.setClickable(true);
                }
                if(s.length() == 11){
                    confirmPhone(s);
                }
                break;
        }
    }

    /**
     * Checks the code before the phone, so with both fields empty the user sees the code message
     * first.
     */
    private void confirm(){
        String s = et_phoneNum.getText().toString().trim();
        String s1 = et_confirm.getText().toString().trim();
        if(TextUtils.isEmpty(s1)){
            ToastUtil3.showToast(this, "对不起，验证码不能为空");
            return;
        }

        if(TextUtils.isEmpty(s)){
            ToastUtil3.showToast(this, "对不起，手机号码不能为空");
            return;
        }

        if(s.length()!=11){
            ToastUtil3.showToast(this, "请检查您的手机号");
            return;
        }
        // Blocks duplicate submissions while the request is in flight; onFinished re-enables the
        // button whether the request succeeded or failed.
        btn_confirm.setClickable(false);
        RequestParams params = new RequestParams("http://app.kindergarten.example:8080/ParentService/ParentController/verifycapt?");
        params.addQueryStringParameter("captcha",s1);
        params.addQueryStringParameter("phone",s);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                try {
                    JSONObject jsObj = new JSONObject(result);
                    // optInt yields 0 when the key is absent, so a response without error_code is
                    // treated as a correct code.
                    int error_code = jsObj.optInt("error_code");
                    if(error_code !=0){
                        showMyDialog(-1);
                    }else {
                        showMyDialog(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil3.showToast(Activity_ForgetPassWord.this,R.string.net_error);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil3.showToast(Activity_ForgetPassWord.this,R.string.net_error);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                btn_confirm.setClickable(true);
            }
        });
    }

    /**
     * Builds a new dialog on every call and stores it in the dialog field, which the wrong-code
     * button dismisses. A value of 1 shows the success text with a button that closes the screen,
     * -1 shows the wrong-code text with a button that only closes the dialog, and any other value
     * leaves the button without a listener.
     */
    private void showMyDialog(int i) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialgo_confirm, null, false);
        TextView tv_msg = dialogView.findViewById(R.id.tv_msg);
        Button btn_next = dialogView.findViewById(R.id.btn_next);
        switch (i){
            case 1:
                tv_msg.setText("您的密码已经重置！\n重置为：123456");
                btn_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                break;
            case -1:
                tv_msg.setText("抱歉！您输入的验证码有误\n请重新输入");
                btn_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.setView(dialogView).create();
        // Outside taps do not close it, so the user must press the dialog's button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Looks up the account before any code is sent. A server error shows the server's msg, an
     * existing account moves on to getCaptcha, and every other outcome re-enables the get-code
     * text.
     */
    private void confirmPhone(final String s) {
        RequestParams params = new RequestParams("http://app.kindergarten.example:8080/ParentService/ParentController/verifyaccount?");
        params.addQueryStringParameter("phone",s);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsObject = new JSONObject(result);
                    int error_code = jsObject.optInt("error_code");
                    if(error_code !=0){
                        tv_get.setClickable(true);
                        String msg = jsObject.optString("msg");
                        ToastUtil3.showToast(Activity_ForgetPassWord.this,msg);
                        return;
                    }
                        JSONObject data = jsObject.optJSONObject("data");
                        if(data.optBoolean("exist")){
                            getCaptcha(s);
                        }else{
                            ToastUtil3.showToast(Activity_ForgetPassWord.this,"账号不存在");
                            tv_get.setClickable(true);
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tv_get.setClickable(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                tv_get.setClickable(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Requests a verification code. The response carries two levels of status, the outer
     * error_code and a code inside data, and the countdown starts only when both are 0; the msg
     * inside data is shown as a toast in either case.
     */
    private void getCaptcha(String s) {
        RequestParams params = new RequestParams("http://app.kindergarten.example:8080/ParentService/ParentController/forget/sendcapta?");
        params.addQueryStringParameter("phone",s);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int error_code = jsonObject.optInt("error_code");
                    if(error_code !=0){
                        String msg = jsonObject.optString("msg");
                        ToastUtil3.showToast(Activity_ForgetPassWord.this,msg);
                        tv_get.setClickable(true);
                        return;
                    }
                    JSONObject jsObj = jsonObject.optJSONObject("data");
                    int code = jsObj.optInt("code");
                    String msg = jsObj.optString("msg");
                    ToastUtil3.showToast(Activity_ForgetPassWord.this,msg);
                    if(code !=0){
                        tv_get.setClickable(true);
                        return;
                    }
                    // Greys the label; it stays unclickable, because onClick disabled it and
                    // nothing re-enables it until the countdown ends.
                    tv_get.setTextColor(Color.parseColor("#cccccc"));
                    timer = new Timer();
                    // Period of 1000 ms with no initial delay, so the handler receives its first
                    // tick right away.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    },0,1000);

                } catch (JSONException e) {
                    e.printStackTrace();
                    tv_get.setClickable(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                tv_get.setClickable(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
