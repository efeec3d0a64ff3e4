/*
 * Runs the first sign-up step: it takes a phone number and a password typed twice, asks the server
 * whether the number is already registered, and if not requests a verification code while a
 * one-minute countdown disables the send link. The countdown runs on a background thread that
 * posts to the handler, and the shared counter timerRun lets a later call stop a running
 * countdown. Pressing next validates the inputs locally, checks the code with the server, and on
 * success hands phone and password to RegisterAgainActivity.
 */
package com.solderio.youeryuan.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solderio.youeryuan.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_userPhone;
    private EditText et_userPwd;
    private EditText et_userPwdTwice;
    private EditText et_verifyCode;
    private TextView tv_verifyCode;
    private CheckBox checkBox;
    /**
     * Generation counter for the countdown: each startTimer takes a new value, and a thread keeps
     * counting only while its captured value still matches, so incrementing it anywhere (a new
     * countdown, a failed phone check, onDestroy) ends the old loop at its next check.
     */
    private volatile int timerRun;
    /**
     * Set in onDestroy and read by the handler, so messages the countdown thread posts after
     * destruction do not touch views.
     */
    private boolean destroyed;

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Stops the countdown thread at its next loop check; removing queued messages alone would
        // not, as the thread keeps posting.
        timerRun++;
        // Drops messages already queued; the destroyed flag covers any posted afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_register);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_userPhone = (EditText) findViewById(R.id.et_userPhone);
        et_userPwd = (EditText) findViewById(R.id.et_userPwd);
        et_userPwdTwice = (EditText) findViewById(R.id.et_userPwdTwice);
        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);
        tv_verifyCode = (TextView) findViewById(R.id.tv_sendVerify);
        tv_verifyCode.setOnClickListener(this);

        Button btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        TextView tv_rule_1 = (TextView) findViewById(R.id.tv_rule_1);
        TextView tv_rule_2 = (TextView) findViewById(R.id.tv_rule_2);
        // Underlines the two agreement links by setting the paint flags directly.
        tv_rule_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_rule_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_rule_1.setOnClickListener(this);
        tv_rule_2.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
    }

    @Override
    public void onClick(View v) {
        // All three inputs are read and trimmed before the switch, so they are taken even when a
        // rule link was tapped; only send-code and next use them.
        String userPhone = et_userPhone.getText().toString().trim();
        String userPwd = et_userPwd.getText().toString().trim();
        String userPwdTwice = et_userPwdTwice.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_sendVerify:
                // Only the trimmed length is checked, so any 11 characters pass.
                if (userPhone.length() != 11) {
                    Toast.makeText(this, "请检查您的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the network check, so the link greys out at once; if
                // the phone check fails, verifyPhone bumps timerRun and the link becomes clickable
                // again about a second later.
                startTimer();
                verifyPhone(userPhone);
                break;
            case R.id.btn_next:
                // Checks run in order and stop at the first failure, so the user sees one toast at
                // a time: agreement box, phone length, password of at least 6 characters, both
                // passwords equal, code not empty.
                if (!checkBox.isChecked()) {
                    Toast.makeText(this, "请勾选同意并查看服务协议和隐私政策！！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String verifyCode = et_verifyCode.getText().toString().trim();
                if (userPhone.length() != 11) {
                    Toast.makeText(this, "请检查您的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (userPwd.length() < 6) {
                    Toast.makeText(this, "密码位数不得小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!userPwd.equals(userPwdTwice)) {
                    Toast.makeText(this, "请检查您两次输入的密码是否相同", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The password is only carried on to the next screen here; this step sends just
                // phone and code to the server.
                verifyPhoneAndCode(userPhone, userPwd, verifyCode);
                break;
            case R.id.tv_rule_1:
                // Both links open the same web screen, told apart only by the title and url
                // extras.
                Intent intent1=new Intent(this, Web_RuleActivity.class);
                intent1.putExtra("title","服务协议");
                intent1.putExtra("url","http://app.kindergarten.example:8080/ParentService/protocols.html");
                startActivity(intent1);
                break;
            case R.id.tv_rule_2:
                Intent intent2=new Intent(this, Web_RuleActivity.class);
                intent2.putExtra("url","http://app.kindergarten.example:8080/ParentService/privacy.html");
                intent2.putExtra("title","隐私政策");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    //校验验证码
    private void verifyPhoneAndCode(final String userPhone, final String userPwd, String verifyCode) {
        // Code and phone go as query parameters of a GET; the trailing question mark is part of
        // the base string.
        String str = "http://app.kindergarten.example:8080/ParentService/capt/verify?";
        RequestParams params = new RequestParams(str);
        params.addQueryStringParameter("captCode",verifyCode);
        params.addQueryStringParameter("phone",userPhone);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("RegisterActivity",result);
                try {
                    JSONObject json=new JSONObject(result);
                    // A missing code defaults to -1, so any response without it counts as a
                    // failure and shows the server's msg, which is empty when absent.
                    int code = json.optInt("code",-1);
                    if(code == 0){
                        // This activity is not finished, so going back from the second step
                        // returns to the filled-in form.
                        Intent intent = new Intent(RegisterActivity.this, RegisterAgainActivity.class);
                        intent.putExtra("userPhone", userPhone);
                        intent.putExtra("userPwd", userPwd);
                        startActivity(intent);
                    }else {
                        String msg=json.optString("msg");
                        Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // An unparseable response is only logged; the user gets no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Unlike verifyPhone, a failure here leaves the countdown running.
                Toast.makeText(RegisterActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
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
     * 提示对话框
     *
     * @param msg
     */
    private void showDialog(String msg) {
        // Not cancelable, so back and outside taps are ignored; the positive button with a null
        // listener still dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", null);
        builder.create().show();
    }

    /**
     * Created on the activity's thread, so the countdown thread reaches the views through it; arg1
     * 1 greys out and disables the link, arg1 2 restores it, and any other value only changes the
     * text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Views may be gone after onDestroy, so late messages are ignored.
            if (destroyed) {
                return;
            }
            switch (msg.arg1) {
                case 1:
                    tv_verifyCode.setTextColor(getResources().getColor(R.color.gray));
                    tv_verifyCode.setClickable(false);
                    break;
                case 2:
                    tv_verifyCode.setTextColor(getResources().getColor(R.color.blue));
                    tv_verifyCode.setClickable(true);
                    break;
            }
            // The text comes from obj for every message, so each one must carry a string.
            tv_verifyCode.setText((String) msg.obj);
        }
    };

    private void startTimer() {
        // The pre-increment both claims a fresh generation and invalidates any countdown already
        // running, so two quick taps never leave two threads updating the link.
        final int run = ++timerRun;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Starting at 60 and decrementing before posting, the labels read 59 down to 0,
                // one per second, and the loop exits after the last sleep.
                int time = 60;
                while (time > 0 && run == timerRun) {
                    time--;
                    try {
                        Message message = Message.obtain();
                        message.arg1 = 1;
                        message.obj = "请稍后重试(" + time + ")";
                        handler.sendMessage(message);
                        sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged and the loop goes on with the next second.
                        e.printStackTrace();
                    }
                }
                // Sent whether the loop ran out or was stopped by a changed timerRun, so the link
                // always returns to its clickable state.
                Message message = Message.obtain();
                message.arg1 = 2;
                message.obj = "发送验证码";
                handler.sendMessage(message);
            }
        }.start();
    }

    //校验手机号
    private void verifyPhone(final String userPhone) {
        String str = "http://app.kindergarten.example:8080/ParentService/ParentController/v1/account/verify?";
        RequestParams params = new RequestParams(str);
        params.addQueryStringParameter("mobile",userPhone);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json=new JSONObject(result);
                    // A response without the exist key defaults to false and goes on to send a
                    // code.
                    boolean exist = json.optBoolean("exist", false);
                    if (!exist) {
                        // The code is requested only after the server reports the number free; on
                        // the exist branch the countdown keeps running.
                        sendVerifyCode(userPhone);
                    } else {
                        Toast.makeText(RegisterActivity.this, "账号已存在", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Cancels the countdown so the user can retry without waiting a minute.
                timerRun++;
                Toast.makeText(RegisterActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void sendVerifyCode(String userPhone) {
        // POSTs the phone together with a fixed type value of 3.
        String str = "http://app.kindergarten.example:8080/ParentService/capt/send";
        RequestParams params = new RequestParams(str);
        params.addQueryStringParameter("phone",userPhone);
        params.addQueryStringParameter("type", "3");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json=new JSONObject(result);
                    int code=json.optInt("code",-1);
                    // The server's message is toasted whatever code says; a missing msg falls back
                    // to the default text.
                    String msg=json.optString("msg","异常");
                    Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; no toast, and the countdown continues.
                ex.printStackTrace();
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
