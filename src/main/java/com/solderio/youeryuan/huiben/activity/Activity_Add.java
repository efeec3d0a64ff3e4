/*
 * Lets a user write reading notes and book names, attach up to nine gallery photos, and post them
 * in one multipart POST; on success the screen finishes with result code 101, carrying the reward
 * flag and count from the response. Each picked image is copied into the cache directory so it can
 * be sent as a File, and its thumbnail is inserted into the photo row in front of the row's last
 * child. send shows a progress dialog that both network callbacks dismiss.
 */
package com.solderio.youeryuan.huiben.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.utils.FileUtils;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 分享阅读：写下读书感受、读了哪些书，配上照片（最多9张），发到21天读书互动。
 * 成功后以 101 返回，"dou" 是否获得读豆，"Dou" 读豆数量（Activity_min、HuDong_Activity 显示读豆对话框并刷新列表）
 */
public class Activity_Add extends Activity implements View.OnClickListener {

	/**
	 * Request code matched in onActivityResult to recognise the picker's result.
	 */
	private static final int PICK_PHOTO = 1;
	private static final int MAX_PICS = 9;
	private EditText et_content;
	private EditText et_books;
	private LinearLayout ll_pics;
	private ArrayList<File> photos = new ArrayList<>();
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_huiben_add);
		et_content = findViewById(R.id.et_content);
		et_books = findViewById(R.id.et_books);
		ll_pics = findViewById(R.id.ll_pics);
		findViewById(R.id.iv_add).setOnClickListener(this);
		findViewById(R.id.ibtn_fanhui).setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_fanhui:
				finish();
				break;
			case R.id.iv_add:
				// Checked before the picker opens, so the photos list cannot grow past nine.
				if (photos.size() >= MAX_PICS) {
					ToastUtil3.showToast(this, "最多选择9张照片");
					return;
				}
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_PHOTO);
				break;
			case R.id.tv_send:
				send();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// The name combines the current milliseconds with the list size, e.g. the third photo
			// ends in _2.jpg, so two picks made in the same millisecond still get different files.
			File file = new File(getCacheDir(), "fenxiang_" + System.currentTimeMillis() + "_" + photos.size() + ".jpg");
			try {
				FileUtils.copy(this, data.getData(), file);
				// Added only after the copy succeeds; if the copy fails, neither the list nor the
				// row changes.
				photos.add(file);
				ImageView iv = new ImageView(this);
				int size = UiUtils.dip2px(this, 70);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.rightMargin = UiUtils.dip2px(this, 4);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Inserting at childCount - 1 keeps the row's last child at the end; with one
				// thumbnail plus that child, childCount is 2 and the new view goes to index 1.
				ll_pics.addView(iv, ll_pics.getChildCount() - 1, lp);
				ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), iv);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil3.showToast(this, "读取照片失败");
			}
		}
	}

	private void send() {
		String contents = et_content.getText().toString().trim();
		// Either text or one photo is enough; book names alone are not accepted.
		if (TextUtils.isEmpty(contents) && photos.isEmpty()) {
			ToastUtil3.showToast(this, "请写点读书感受或选择照片");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View inflate = View.inflate(this, R.layout.dialog_setup_pwd, null);
		((TextView) inflate.findViewById(R.id.tvtvtv)).setText("正在分享");
		builder.setView(inflate);
		dialog = builder.create();
		// Touches outside the dialog do not close it; it is dismissed in onSuccess or onFailure.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		String url = "http://app.kidsbook.example:8080/ParentService/StudentBookHouseCtrl?Token="
				+ PrefUtils.getString(this, "TOKEN", "00000") + "&code=5025";
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("contents", contents);
		// Full-width commas are turned into ASCII commas, e.g. "A，B" becomes "A,B".
		params.addBodyParameter("bookname", et_books.getText().toString().trim().replace('，', ','));
		for (int i = 0; i < photos.size(); i++) {
			// Photo parts are numbered from zero: pic0, pic1 and so on.
			params.addBodyParameter("pic" + i, photos.get(i));
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					int flag = json.getInt("flag");
					// flagThrough decides success; for flag 2 the else branch shows no toast.
					if (UiUtils.flagThrough(flag, Activity_Add.this)) {
						ToastUtil3.showToast(Activity_Add.this, "分享成功");
						Intent data = new Intent();
						// optBoolean and optInt fall back to false and 0 when the fields are
						// absent.
						data.putExtra("dou", json.optBoolean("cangetdou"));
						data.putExtra("Dou", json.optInt("getDou"));
						setResult(101, data);
						finish();
					} else if (flag != 2) {
						ToastUtil3.showToast(Activity_Add.this, "分享失败，请稍候再试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil3.showToast(Activity_Add.this, "分享失败，请稍候再试");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				ToastUtil3.showToast(Activity_Add.this, "分享失败，请检查网络连接");
			}
		});
	}
}
