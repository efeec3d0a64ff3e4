/*
 * Finishes sign-up: the user picks a class through ChooseClassActivity, enters the child's name,
 * birthday and sex, and register posts these with the phone and password that RegisterActivity put
 * in the launching intent. On success it logs in with the same credentials over the same
 * HttpUtils, stores the token and the parsed student profile in preferences, registers a push
 * alias and opens Activity_Main as a fresh task. A ProgressDialog covers both requests; the
 * network callbacks change or close it by posting DISMISS and CHANGEMESSAGE to the handler, which
 * also retries the alias.
 */
package com.solderio.youeryuan.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Calendar;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  注册的页面
 *
 */
public class RegisterAgainActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    private TextView tv_className;
    private EditText et_studentName;
    private TextView tv_studentBirthday;
    /**
     * Last chosen date, starting at today; month is zero-based as Calendar and DatePicker report
     * it, and display adds 1 for the text.
     */
    private int mYear;
    private int month;
    private int day;
    private RadioGroup rg_container;
    private ProgressDialog progressDialog;
    /**
     * Filled from the class picker result and sent as-is at registration; until a class is chosen
     * classId stays 0, which register rejects.
     */
    private String className;
    private int classId;
    /**
     * School numbers from the class picker, sent as mainSchoolNo and partSchoolNo.
     */
    private String xybhao;
    private String fybhao;
    /**
     * Set by onCheckedChanged; onCreate clicks the first radio button so it holds a value before
     * the user picks.
     */
    private String sex;
    private static final int CHOOSESCHOOL =1;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int CHOOSECLASS =2;
    /**
     * Handler what codes: DISMISS closes the progress dialog, CHANGEMESSAGE switches its text to
     * the login step.
     */
    private static final int DISMISS=3;
    private static final int CHANGEMESSAGE = 4;
    private String xsXming;
    private String xspicurl;
    /**
     * Kept in a field so the delayed retry in the handler can call setAlias with the same value.
     */
    private String alias;
    private String schoolName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_registeragain);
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

        tv_className = (TextView) findViewById(R.id.tv_className);
        et_studentName = (EditText) findViewById(R.id.et_studentName);
        tv_studentBirthday = (TextView) findViewById(R.id.tv_studentBirthday);
        rg_container = (RadioGroup) findViewById(R.id.rg_container);
        Button btn_next = (Button) findViewById(R.id.btn_next);
        tv_className.setOnClickListener(this);
        tv_studentBirthday.setOnClickListener(this);
        rg_container.setOnCheckedChangeListener(this);
        // The listener is attached one line earlier, so this click fires onCheckedChanged and
        // gives sex its initial value.
        rg_container.getChildAt(0).performClick();
        btn_next.setOnClickListener(this);

        // Seeds the date picker with today.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_className:
                Intent intent = new Intent(this, ChooseClassActivity.class);
                startActivityForResult(intent, CHOOSECLASS);
                break;
            case R.id.tv_studentBirthday:
                // Opens on the last picked date, or today before any pick.
                DatePickerDialog dialog = new DatePickerDialog(this, mdateListener, mYear, month, day);
                dialog.show();
                break;
            case R.id.btn_next:
                register();
                break;
        }

    }

    //注册
    private void register() {
        // Phone and password come from RegisterActivity's extras, not from this screen.
        String userPhone = getIntent().getStringExtra("userPhone");
        String userPwd = getIntent().getStringExtra("userPwd");
        String studentName = et_studentName.getText().toString().trim();
        String birthDate = tv_studentBirthday.getText().toString().trim();
        // Validation stops at the first gap: class, then name, then birthday, where an empty text
        // counts as no date.
        if (classId == 0) {
            Toast.makeText(this, "请先选择班级", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(studentName)) {
            Toast.makeText(this, "请检查孩子的姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(birthDate)) {
            Toast.makeText(this, "请填写孩子的出生日期", Toast.LENGTH_SHORT).show();
            return;
        }
        // Must come before any request, since the handler's DISMISS and CHANGEMESSAGE cases
        // dereference progressDialog.
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userNo", userPhone);
        params.addBodyParameter("userPwd", userPwd);
        params.addBodyParameter("schoolName",schoolName);
        params.addBodyParameter("className", className);
        params.addBodyParameter("studentName", studentName);
        params.addBodyParameter("birthday", birthDate);
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("mainSchoolNo", xybhao);


        params.addBodyParameter("partSchoolNo", fybhao);
        params.addBodyParameter("classId", String.valueOf(classId));
        // The same instance is reused inside the callback for the login request.
        final HttpUtils httpUtils = new HttpUtils();
        //用户注册
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.kindergarten.example:8080/ParentService/UsersRegistCtrl?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.d("result___", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws when status is missing, which lands in the catch below and
                    // shows the parse-failure dialog.
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        //注册成功 然后登陆
                        String loginUrl = "http://app.kindergarten.example:8080/ParentService/ParentController?username=" + Uri.encode(userPhone);
                        // Credentials go in the query string, each passed through Uri.encode so
                        // characters such as & or spaces cannot break the URL.
                        final String url = loginUrl + "&pwd=" + Uri.encode(userPwd);
                        // 密码不写入日志
                        Log.d("login_url", loginUrl);
                        // Keeps the progress dialog open and switches its text, since a second
                        // request follows.
                        handler.sendEmptyMessage(CHANGEMESSAGE);
                        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String loginresult = responseInfo.result;
                                handler.sendEmptyMessage(DISMISS);
                                try {
                                    JSONObject jsonObject = new JSONObject(loginresult);
                                    // flag 0, 9 and 3 each end in a dialog and no login; any other
                                    // value counts as success and needs a Token field, whose
                                    // absence throws into the parse-failure path.
                                    int flag = jsonObject.getInt("flag");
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
                                    // The token goes to both ShareUtil and PrefUtils, and the
                                    // whole raw login response is stored as STUDENT before
                                    // parseData reads it.
                                    String token=jsonObject.getString("Token");
                                    ShareUtil.putString("token",token);
                                    PrefUtils.setString(RegisterAgainActivity.this,"UID",userPhone);
                                    PrefUtils.setString(RegisterAgainActivity.this,"TOKEN",token);
                                    PrefUtils.setString(RegisterAgainActivity.this,"STUDENT",loginresult);
                                    parseData(loginresult);

                                } catch (JSONException e) {
                                    showDialog("解析数据失败");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                //登陆失败
                            handler.sendEmptyMessage(DISMISS);
                            showDialog("登录失败请重试");
                            }
                        });
                    } else {
                        //注册失败
                        handler.sendEmptyMessage(DISMISS);
                        // getString throws if msg is absent, sending control to the outer catch;
                        // DISMISS is then posted twice, which the isShowing check makes harmless.
                        showDialog(jsonObject.getString("msg"));

                    }
                } catch (JSONException e) {
                    handler.sendEmptyMessage(DISMISS);
                    showDialog("解析数据失败");
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                //网络失败
                handler.sendEmptyMessage(DISMISS);
                // A network failure shows a toast instead of the dialog used elsewhere.
                Toast.makeText(RegisterAgainActivity.this, "您的网络出现了点小问题哦", Toast.LENGTH_SHORT).show();

            }
        });


    }



    //时间格式
    public void display(int mYear, int month, int day) {
        // Builds year-month-day without zero padding, adding 1 to the zero-based month:
        // monthOfYear 2 and dayOfMonth 5 give text ending in -3-5.
        tv_studentBirthday.setText(new StringBuffer().append(mYear).append("-").append(month + 1).append("-").append(day));
    }

    DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Storing the pick makes the next dialog reopen on it.
            mYear = year;
            month = monthOfYear;
            day = dayOfMonth;
            display(mYear, month, day); //把选择的日期拼一下设置给控件
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves earlier values untouched.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case CHOOSECLASS:
                    classId = data.getIntExtra("classId", -1);
                    className = data.getStringExtra("className");
                    xybhao = data.getStringExtra("xybhao");
                    fybhao = data.getStringExtra("fybhao");
                    schoolName = data.getStringExtra("schoolName");
                    // Shows school and class together, separated by three spaces.
                    tv_className.setText(schoolName + "   " + className);
                    break;
            }
        }
    }
    //性别选择
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two buttons leave sex unchanged.
        switch (checkedId) {
            case R.id.rb_man:
                sex = "男";
                break;
            case R.id.rb_woman:
                sex = "女";
                break;
        }
    }

    /**
     * Not cancelable; the empty listener means the button only dismisses the dialog.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                    }
                });
        builder.create().show();
    }

    private void parseData(String loginresult) { //解析加载到的数据
        Gson gson = new Gson();
        // Gson maps the same login JSON stored as STUDENT; nothing follows unless both my and
        // my.stuId are present, which leaves the user on this screen with the progress dialog
        // already closed.
        StudentData studentData = gson.fromJson(loginresult, StudentData.class);
        if (studentData.my != null) {
            if (studentData.my.stuId != null) {
                String xsPic = studentData.my.stuId.xsPic;
                int id = studentData.my.id;
                String name = studentData.my.name;
                String xsBji = studentData.my.stuId.xsBji;
                int classid = studentData.my.stuId.classid;
                String frecordName = studentData.my.stuId.frecordName;
                String xsCsrqiStr = studentData.my.stuId.xsCsrqiStr;

                String xsBhao = studentData.my.stuId.xsBhao;
                // This local shadows the field, so the school number saved is the one from the
                // login response, not the class picker's.
                String xybhao = studentData.my.stuId.xybhao;
                String xsFybhao = studentData.my.stuId.xsFybhao;
                xsXming = studentData.my.stuId.xsXming;
                //保存信息
                PrefUtils.setString(this,"xybhao",xybhao);
                PrefUtils.setInt(this,"classid",classid);
                PrefUtils.setString(this,"xsfybao",xsFybhao);
                PrefUtils.setString(this,"xsXming",xsXming);
                PrefUtils.setString(this,"BANJI",xsBji);
                PrefUtils.setString(this,"jiazhangname",name);
                PrefUtils.setString(this,"xsPic",xsPic);
                PrefUtils.setString(this,"SCHOOL",frecordName);
                PrefUtils.setString(this,"xsCsrqiStr",xsCsrqiStr);
                // XSID and JZID both receive my.id.
                PrefUtils.setInt(this,"XSID",id);
                PrefUtils.setInt(this,"JZID",id);
                // Image base paths join GlobalContants.IMAGE with the two school numbers: for
                // xybhao A and xsFybhao B they end in image/A/B/ and image/A/B/photo/.
                PrefUtils.setString(this,"URL_IMAGE",GlobalContants.IMAGE+"image/"+ xybhao + "/" + xsFybhao + "/");
                PrefUtils.setString(this,"URL_IMAGE_XS_HEAD",GlobalContants.IMAGE+"image/"+ xybhao + "/" + xsFybhao + "/" + "photo" + "/");
                xsXming = studentData.my.stuId.xsXming;

                // Head picture URL is the prefix from GlobalContants.getStudentHead followed by
                // the picture name, saved as picUrl.
                xspicurl = GlobalContants.getStudentHead(this) + xsPic; //头像地址
                PrefUtils.setString(this,"picUrl",xspicurl);
                // The push alias is the student number followed by the id as text: S01 and 7 give
                // S017.
                alias = xsBhao + id;

                setAlias(alias);

                Intent intentmain = new Intent(this, Activity_Main.class);
                // NEW_TASK with CLEAR_TASK removes both registration screens from the back stack,
                // so back from the main screen does not return here.
                intentmain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentmain);

                finish();

            }
        }
    }


    /**
     * what 1 retries setAlias with the stored alias; DISMISS and CHANGEMESSAGE act only while the
     * dialog is showing, so repeated posts do no harm.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setAlias(alias);
                    break;
                case DISMISS:
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    break;
                case CHANGEMESSAGE:
                    if (progressDialog.isShowing()){
                        progressDialog.setMessage("登录ing...");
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
                // 0 ends quietly; 6002 toasts and asks the handler to call setAlias again after
                // 5000 ms, repeating for as long as 6002 comes back; any other code shows a
                // restart toast with no retry.
                switch (code) {
                    case 0: //成功

                        return;
                    case 6002: //重新设置
                        Toast.makeText(RegisterAgainActivity.this, "别名设置失败，正在重试...", Toast.LENGTH_SHORT).show();

                        handler.sendEmptyMessageDelayed(1, 1000 * 5);
                        return;
                    default:
                        Toast.makeText(RegisterAgainActivity.this, "失败了,请重启软件", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showProgressDialog() {
        // A new dialog each call; register reaches it only after its checks pass.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("注册ing...");
        progressDialog.show();
    }





}
