/*
 * Base screen for uploading one photo. Subclasses pass a layout, an image view id, a file name
 * prefix and two messages, and supply url(). Tapping the image opens a content picker; the chosen
 * content is copied into the cache directory, kept in photo and previewed. Tapping upload shows a
 * blocking progress dialog and posts the file as the multipart field pic through xUtils HttpUtils,
 * and the JSON flag in the reply decides between success, login expiry and failure.
 */
package com.solderio.youeryuan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONObject;

/**
 * 选一张照片上传的页面（宝宝作品、荣誉照片）：点图片从相册选照片，点上传把它作为pic发到url()，成功后返回
 */
public abstract class PhotoUploadActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code for the picker, checked in onActivityResult.
	 */
	private static final int PICK_PHOTO = 1;
	private final int layout;
	private final int imageId;
	private final String prefix;
	private final String emptyText;
	private final String failText;
	private ImageView iv_photo;
	private File photo;
	private AlertDialog dialog;

	/**
	 * Android creates activities through a no-argument constructor, so each subclass supplies
	 * these values from its own.
	 */
	protected PhotoUploadActivity(int layout, int imageId, String prefix, String emptyText, String failText) {
		this.layout = layout;
		this.imageId = imageId;
		this.prefix = prefix;
		this.emptyText = emptyText;
		this.failText = failText;
	}

	/** 上传地址 */
	protected abstract String url();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		// The layout must contain imageId, ibtn_fanhui and btn_upload; otherwise findViewById
		// returns null and setting the listener throws.
		iv_photo = findViewById(imageId);
		iv_photo.setOnClickListener(this);
		findViewById(R.id.ibtn_fanhui).setOnClickListener(this);
		findViewById(R.id.btn_upload).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_fanhui) {
			finish();
		} else if (v.getId() == imageId) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_PHOTO);
		} else if (v.getId() == R.id.btn_upload) {
			upload();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that carries a data Uri is handled; cancelling keeps any earlier
		// photo.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// Copying into the app cache gives a real file for the multipart body whatever
			// provider the Uri came from; the timestamp keeps file names unique.
			File file = new File(getCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
			try {
				FileUtils.copy(this, data.getData(), file);
				// photo changes only after a full copy, so a failed copy leaves the earlier choice
				// in place.
				photo = file;
				ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), iv_photo);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil3.showToast(this, "读取照片失败");
			}
		}
	}

	private void upload() {
		// With no photo chosen, only emptyText is shown and nothing is sent.
		if (photo == null) {
			ToastUtil3.showToast(this, emptyText);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View inflate = View.inflate(this, R.layout.dialog_setup_pwd, null);
		((TextView) inflate.findViewById(R.id.tvtvtv)).setText("正在上传");
		builder.setView(inflate);
		dialog = builder.create();
		// Tapping outside does not close the dialog; only the callbacks dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("pic", photo);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url(), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				// flag stays 0 when the body is not JSON or has no flag, and 0 counts as failure.
				int flag = 0;
				try {
					flag = new JSONObject(responseInfo.result).getInt("flag");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// flagThrough is true only for 1. For 2 it has already shown a message and opened
				// login, so failText appears only for other flags.
				if (UiUtils.flagThrough(flag, PhotoUploadActivity.this)) {
					ToastUtil3.showToast(PhotoUploadActivity.this, "上传成功");
					// RESULT_OK tells the calling screen that an upload happened.
					setResult(RESULT_OK);
					finish();
				} else if (flag != 2) {
					ToastUtil3.showToast(PhotoUploadActivity.this, failText);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				ToastUtil3.showToast(PhotoUploadActivity.this, "上传失败，请检查网络连接");
			}
		});
	}
}
