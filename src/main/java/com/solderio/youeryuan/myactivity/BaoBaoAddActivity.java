package com.solderio.youeryuan.myactivity;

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
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * 上传宝宝作品：从相册选一张作品照片上传，成功后回到作品列表（列表在onStart里重新加载）
 */
public class BaoBaoAddActivity extends Activity implements View.OnClickListener {

	private static final int PICK_PHOTO = 1;
	private ImageView iv_work;
	private File photo;
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baobao_add);
		iv_work = (ImageView) findViewById(R.id.iv_work);
		iv_work.setOnClickListener(this);
		findViewById(R.id.ibtn_fanhui).setOnClickListener(this);
		findViewById(R.id.btn_upload).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_fanhui:
				finish();
				break;
			case R.id.iv_work:
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_PHOTO);
				break;
			case R.id.btn_upload:
				upload();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			File file = new File(getCacheDir(), "zuopin_" + System.currentTimeMillis() + ".jpg");
			try {
				FileUtils.copy(this, data.getData(), file);
				photo = file;
				ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), iv_work);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil3.showToast(this, "读取照片失败");
			}
		}
	}

	private void upload() {
		if (photo == null) {
			ToastUtil3.showToast(this, "请先选择作品照片");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View inflate = View.inflate(this, R.layout.dialog_setup_pwd, null);
		((TextView) inflate.findViewById(R.id.tvtvtv)).setText("正在上传");
		builder.setView(inflate);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		String url = "http://app.parent-service.example:8080/ParentService/BabyWorkUploadController?Token="
				+ PrefUtils.getString(this, "TOKEN", "00000");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("pic", photo);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				int flag = 0;
				try {
					flag = new JSONObject(responseInfo.result).getInt("flag");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (UiUtils.flagThrough(flag, BaoBaoAddActivity.this)) {
					ToastUtil3.showToast(BaoBaoAddActivity.this, "上传成功");
					finish();
				} else if (flag != 2) {
					ToastUtil3.showToast(BaoBaoAddActivity.this, "上传失败");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				ToastUtil3.showToast(BaoBaoAddActivity.this, "上传失败，请检查网络连接");
			}
		});
	}
}
