/*
 * Logs a parent in with phone number and password, stores the session and profile, and moves on to
 * the main screen. login checks the inputs, shows a progress dialog and posts the credentials. The
 * callback closes the dialog through the handler, turns failure flags into dialogs, saves the
 * token and the raw reply, and passes the reply to parseData. parseData copies the student and
 * parent fields into preferences, builds the image base URLs, registers a push alias and starts
 * Activity_Main in a new task. Alias registration retries itself through the same handler when the
 * push service asks for a retry.
 */
package com.solderio.youeryuan.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.StudentData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面：手机号和密码登录，保存登录信息后进入主页。
 * 启动页没有登录信息、登录过期、修改密码和退出登录后都回到这里。
 */
public class LogInActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Handler message code that closes the progress dialog; code 1 in the same handler retries the
     * alias.
     */
    private static final int DISMISS = 3;
    private EditText et_userPhone;
    private EditText et_userPwd;
    private ProgressDialog progressDialog;
    /**
     * Kept in a field so the delayed retry message can use it again.
     */
    private String alias;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_userPhone = findViewById(R.id.et_userPhone);
        et_userPwd = findViewById(R.id.et_userPwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        // 上次登录的手机号
        et_userPhone.setText(PrefUtils.getString(this, "UID", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, Activity_ForgetPassWord.class));
                break;
        }
    }

    //登录
    private void login() {
        final String userPhone = et_userPhone.getText().toString().trim();
        String userPwd = et_userPwd.getText().toString().trim();
        // Only the length is checked: exactly 11 characters after trimming, so a 10-digit entry is
        // rejected before any request is sent.
        if (userPhone.length() != 11) {
            Toast.makeText(this, "请检查您的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(userPwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("登录ing...");
        progressDialog.show();
        String loginUrl = "http://app.kindergarten.example:8080/ParentService/ParentController?username=" + Uri.encode(userPhone);
        // 密码不写入日志
        Log.d("login_url", loginUrl);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, loginUrl + "&pwd=" + Uri.encode(userPwd), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String loginresult = responseInfo.result;
                // Posting to the handler closes the progress dialog before any result dialog
                // appears.
                handler.sendEmptyMessage(DISMISS);
                try {
                    JSONObject jsonObject = new JSONObject(loginresult);
                    int flag = jsonObject.getInt("flag");
                    // 0 means a wrong username or password, 9 already logged in and 3 an unknown
                    // account; any other flag counts as success and must carry a Token, or
                    // getString throws and the parse-failure dialog is shown.
                    if (flag == 0) {
                        showDialog("用户名或密码错误");
                        return;
                    } else if (flag == 9) {
                        showDialog("用户已经登录");
                        return;
                    } else if (flag == 3) {
                        showDialog("此帐号不存在，请联系幼儿园");
                        return;
                    }
                    String token = jsonObject.getString("Token");
                    ShareUtil.putString("token", token);
                    PrefUtils.setString(LogInActivity.this, "UID", userPhone);
                    PrefUtils.setString(LogInActivity.this, "TOKEN", token);
                    // The full reply is kept under STUDENT as well as the separate fields below.
                    PrefUtils.setString(LogInActivity.this, "STUDENT", loginresult);
                    parseData(loginresult);
                } catch (JSONException e) {
                    showDialog("解析数据失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handler.sendEmptyMessage(DISMISS);
                showDialog("登录失败请重试");
            }
        });
    }

    private void parseData(String loginresult) { //解析登录返回的数据
        StudentData studentData = new Gson().fromJson(loginresult, StudentData.class);
        // Without the my or stuId objects nothing can be saved, so the user stays on this screen.
        if (studentData.my == null || studentData.my.stuId == null) {
            showDialog("解析数据失败");
            return;
        }
        StudentData.ClassData stu = studentData.my.stuId;
        int id = studentData.my.id;
        //保存信息
        PrefUtils.setString(this, "xybhao", stu.xybhao);
        PrefUtils.setInt(this, "classid", stu.classid);
        PrefUtils.setString(this, "xsfybao", stu.xsFybhao);
        PrefUtils.setString(this, "xsXming", stu.xsXming);
        PrefUtils.setString(this, "BANJI", stu.xsBji);
        PrefUtils.setString(this, "jiazhangname", studentData.my.name);
        PrefUtils.setString(this, "xsPic", stu.xsPic);
        PrefUtils.setString(this, "SCHOOL", stu.frecordName);
        PrefUtils.setString(this, "xsCsrqiStr", stu.xsCsrqiStr);
        PrefUtils.setString(this, "ISBOOKAPP", studentData.my.isbookApp);
        PrefUtils.setInt(this, "XSID", id);
        PrefUtils.setInt(this, "JZID", id);
        ShareUtil.putInt("roleNo", studentData.my.roleNo);
        // The per-student image base is IMAGE + "image/" + xybhao + "/" + xsFybhao + "/", and the
        // head-photo base below adds "photo/".
        PrefUtils.setString(this, "URL_IMAGE", GlobalContants.IMAGE + "image/" + stu.xybhao + "/" + stu.xsFybhao + "/");
        PrefUtils.setString(this, "URL_IMAGE_XS_HEAD", GlobalContants.IMAGE + "image/" + stu.xybhao + "/" + stu.xsFybhao + "/" + "photo" + "/");
        // Built from GlobalContants.getStudentHead followed by the photo file name.
        PrefUtils.setString(this, "picUrl", GlobalContants.getStudentHead(this) + stu.xsPic); //头像地址
        // Plain string joining: xsBhao "S01" and id 25 give the alias "S0125".
        alias = stu.xsBhao + id;
        setAlias(alias);

        Intent intentmain = new Intent(this, Activity_Main.class);
        // Clearing the task means pressing back on the main screen does not return to login.
        intentmain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentmain);
        finish();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The delayed retry that setAlias schedules on code 6002.
                    setAlias(alias);
                    break;
                case DISMISS:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };

    //设置极光推送用户别名
    private void setAlias(String alias) {
        JPushInterface.setAlias(this, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.d("code", code + "");
                // Code 0 is success; 6002 schedules another try as message 1 after five seconds;
                // any other code only shows a toast.
                switch (code) {
                    case 0: //成功
                        return;
                    case 6002: //重新设置
                        Toast.makeText(LogInActivity.this, "别名设置失败，正在重试...", Toast.LENGTH_SHORT).show();
                        handler.sendEmptyMessageDelayed(1, 1000 * 5);
                        return;
                    default:
                        Toast.makeText(LogInActivity.this, "失败了,请重启软件", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must tap the confirm button, which only closes the dialog.
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", null);
        builder.create().show();
    }
}
