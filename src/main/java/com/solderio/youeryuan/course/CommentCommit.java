/*
 * Lets a user write a comment on one course record and posts it to the course comment endpoint.
 * The record id arrives as the "historyid" intent extra, and the login token comes from ShareUtil.
 * On a zero err_code it sets RESULT_OK and closes, which tells the screen that started it to
 * reload. Any other code shows the server message instead. Network or parse failures show the
 * generic net_error text and leave the screen open.
 */
package com.solderio.youeryuan.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.utils.Https;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentCommit extends AppCompatActivity {
    /**
     * Assigned at the end of onCreate, after the commit listener is attached; this works because
     * the listener reads it only when clicked, after onCreate has returned.
     */
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_comment_commit);
        Intent intent = getIntent();
        // Falls back to 0 when the extra is absent; declared final so the click listener below can
        // capture it.
        final int historyid = intent.getIntExtra("historyid", 0);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提交评论
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取出 edittext中的内容
                String comment = et_content.getText().toString().trim();
                // Blank or whitespace-only input is trimmed to empty and nothing is sent, with no
                // message to the user.
                if (!TextUtils.isEmpty(comment)) {
                    RequestParams requestParams = new RequestParams("https://app.kindergarten.example/litter/api/v1/sharingread/courseComment?");
                    // The request uses the SSL socket factory and hostname verifier from Https,
                    // the same setup Course_Detail uses for its requests.
                    requestParams.setSslSocketFactory(Https.getSLLContext().getSocketFactory());
                    requestParams.setHostnameVerifier(Https.hostnameVerifier);
                    requestParams.addHeader("token", ShareUtil.getString("token"));
                    // historyid and msg are added as query-string parameters even though the
                    // request is a POST.
                    requestParams.addQueryStringParameter("historyid", String.valueOf(historyid));
                    requestParams.addQueryStringParameter("msg",comment);
                    x.http().post(requestParams, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            //解析json 判断错误码
                            try {
                                JSONObject object = new JSONObject(result);
                                // The default of -1 makes a response without err_code count as an
                                // error, so only an explicit 0 closes the screen.
                                int err_code = object.optInt("err_code", -1);
                                if (err_code != 0) {
                                    //提示内容
                                    String err_msg = object.optString("err_msg", "内容有误");
                                    ToastUtil3.showToast(CommentCommit.this,err_msg);
                                } else {
                                    //关闭提交界面
                                    //返回上个界面result，刷新数据
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil3.showToast(CommentCommit.this,R.string.net_error);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ex.printStackTrace();
                            ToastUtil3.showToast(CommentCommit.this,R.string.net_error);
                        }

                        // Cancellation and completion need no handling here because no progress
                        // dialog is shown.
                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        });
        //评论输入框
        et_content = (EditText) findViewById(R.id.et_content);
    }
}
