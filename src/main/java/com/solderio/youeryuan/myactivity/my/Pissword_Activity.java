/*
 * Lets the user set a new password by typing it twice. The button runs validate, which rejects
 * empty or mismatched input with a message dialog and otherwise builds the request URL from the
 * stored token; only then is the new value POSTed and a waiting dialog shown. The response's flag
 * decides between a prompt that opens the login screen and a redirect from FinishActivity.Finish
 * with a toast.
 */
package com.solderio.youeryuan.myactivity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.LogInActivity;
import com.solderio.youeryuan.utils.FinishActivity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Pissword_Activity extends Activity {

	private ImageButton ibut;
	private EditText edt1;
	private EditText edt2;
	private Button btn;
	/**
	 * Holds the first entry, which is also the value sent as the new password; PW holds the
	 * confirmation.
	 */
	private String Uid;
	private String PW;
	/**
	 * Set by validate, so getDataFromServer must run only after validate returns true.
	 */
	private String URL;
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pissword);
		ibut = (ImageButton) findViewById(R.id.ibtn_piss);
		edt1 = (EditText) findViewById(R.id.edt_mima1);
		edt2 = (EditText) findViewById(R.id.edt_mima2);
		btn = (Button) findViewById(R.id.btn_password);

		ibut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is sent unless both fields are filled and identical.
				if (validate()) {

					getDataFromServer();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Pissword_Activity.this);

					View dialogview = View.inflate(Pissword_Activity.this,
							R.layout.dialog_xiugai_pwd, null);
					builder.setView(dialogview);
					// builder.show() creates and shows the dialog and returns it, so the callbacks
					// can dismiss it.
					dialog = builder.show();

				}
			}
		});
	}

	private boolean validate() {
		Uid = edt1.getText().toString();
		// Checks run in order and stop at the first problem, so only one message dialog appears.
		if (Uid.equals("")) {
			showDialog("请输入密码！");
			return false;
		}
		PW = edt2.getText().toString();
		if (PW.equals("")) {
			showDialog("请再次输入密码");
			return false;
		}
		if (!Uid.equals(PW)) {
			showDialog("两次输入密码不一致");
			return false;
		}
		String token = PrefUtils.getString(this, "TOKEN", "00000");
		URL = "http://app.parent-service.example:8080/ParentService/ParentController?Token="
				+ token + "&neededdata=PwdChange";
		return true;
	}

	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog closes only through its button; the empty handler relies on AlertDialog
		// dismissing itself on a button press.
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		builder.create().show();
	}

	private void getDataFromServer() {
		final HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		params.addBodyParameter("pwd", Uid);
		http.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// The waiting dialog is dismissed whatever the status; a non-200 status ends here
				// with no message.
				dialog.dismiss();
				if (responseInfo.statusCode == 200) {

					try {
						JSONObject jso = new JSONObject(result);
						// getInt throws JSONException when flag is missing or not a number, which
						// lands in the catch and shows a failure dialog.
						int flag = jso.getInt("flag");
						// Only 1 counts as changed; any other value is handled as an expired
						// token.
						if (flag == 1) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Pissword_Activity.this);
							builder.setMessage("修改成功请重新登录")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Opens the login screen without finishing this
													// activity, so it stays on the back stack.
													Intent intent = new Intent(
															Pissword_Activity.this,
															LogInActivity.class);
													startActivity(intent);
												}
											});
							builder.show();
						} else {
							// FinishActivity.Finish supplies the intent started here, and its
							// target is decided there.
							Intent intent = FinishActivity
									.Finish(Pissword_Activity.this);
							startActivity(intent);

							Toast.makeText(Pissword_Activity.this,
									"token失效请重新登录", 0).show();
						}
					} catch (JSONException e) {
						showDialog("修改失败");
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Toast.makeText(Pissword_Activity.this, "修改失败，请检查网络连接", 0).show();
			}
		});
	}
}
