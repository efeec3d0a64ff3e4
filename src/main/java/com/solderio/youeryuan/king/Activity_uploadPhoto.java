/*
 * Composes a class post from text and up to nine gallery photos shown in a grid, sends them as a
 * multipart POST, and finishes with result 101 on success. The photos list is the only source for
 * the grid. The adapter adds a trailing add cell while fewer than nine photos are chosen; tapping
 * that cell opens the picker, and tapping a photo removes it. Picked images are copied into the
 * cache directory first so they can be attached as files.
 */
package com.solderio.youeryuan.king;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.contants.GlobalContants;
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
 * 发布班级动态：写文字、从相册选最多9张照片，上传成功后返回101让动态列表刷新
 */
public class Activity_uploadPhoto extends Activity implements View.OnClickListener {

	/**
	 * Also decides whether the adapter shows the add cell.
	 */
	public static final int MAX_PHOTOS = 9;
	private static final int PICK_PHOTO = 1;
	private EditText et_contents;
	private GridView gv_photos;
	private final ArrayList<File> photos = new ArrayList<File>();
	private PhotoAdapter adapter;
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_upload_photo);
		et_contents = findViewById(R.id.et_contents);
		gv_photos = findViewById(R.id.gv_photos);
		findViewById(R.id.ibtn_fanhui).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		adapter = new PhotoAdapter();
		gv_photos.setAdapter(adapter);
		gv_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The add cell's index equals photos.size(): with 3 photos, cells 0 to 2 are
				// photos and cell 3 is the add cell. With 9 photos the count is 9, so index 9
				// never exists and the picker cannot open.
				if (position == photos.size()) {
					//最后一格是加号：去相册选照片
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, PICK_PHOTO);
				} else {
					//点已选的照片去掉它
					photos.remove(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_fanhui:
				finish();
				break;
			case R.id.btn_send:
				send();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// null means the copy failed and nothing is added.
			File file = copyToCache(data.getData());
			if (file == null) {
				ToastUtil3.showToast(this, "读取照片失败");
			} else {
				photos.add(file);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 把相册里的照片复制到缓存目录，上传时作为文件发送
	 */
	private File copyToCache(Uri uri) {
		// The current milliseconds plus the list size keep names distinct for picks made in the
		// same millisecond.
		File file = new File(getCacheDir(), "dongtai_" + System.currentTimeMillis() + "_" + photos.size() + ".jpg");
		try {
			FileUtils.copy(this, uri, file);
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void send() {
		String contents = et_contents.getText().toString().trim();
		// Either text or one photo is enough to send.
		if (TextUtils.isEmpty(contents) && photos.isEmpty()) {
			ToastUtil3.showToast(this, "请输入内容或选择照片");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View inflate = View.inflate(this, R.layout.dialog_setup_pwd, null);
		((TextView) inflate.findViewById(R.id.tvtvtv)).setText("正在发布");
		builder.setView(inflate);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		String url = GlobalContants.ADD_DONGTAI_URL + "?Token=" + PrefUtils.getString(this, "TOKEN", "00000");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("contents", contents);
		for (int i = 0; i < photos.size(); i++) {
			// Parts are numbered from one: pic1 up to picN.
			params.addBodyParameter("pic" + (i + 1), photos.get(i));
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				// Stays 0 when the body is not JSON or has no "flag", and 0 then goes through
				// flagThrough like any other value.
				int flag = 0;
				try {
					flag = new JSONObject(responseInfo.result).getInt("flag");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (UiUtils.flagThrough(flag, Activity_uploadPhoto.this)) {
					ToastUtil3.showToast(Activity_uploadPhoto.this, "发布成功");
					// Result 101 carries no data; the caller only needs to refresh.
					setResult(101);
					finish();
				} else if (flag != 2) {
					ToastUtil3.showToast(Activity_uploadPhoto.this, "发布失败");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				ToastUtil3.showToast(Activity_uploadPhoto.this, "发布失败，请检查网络连接");
			}
		});
	}

	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			//已选照片之后留一格加号，选满9张就不再显示
			return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no item and returns null.
			return position < photos.size() ? photos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(Activity_uploadPhoto.this, R.layout.grid_item_upload_photo, null);
			}
			ImageView iv = convertView.findViewById(R.id.iv_photo);
			// A recycled cell may have been either kind, so both branches set the image.
			if (position < photos.size()) {
				ImageLoader.getInstance().displayImage(Uri.fromFile(photos.get(position)).toString(), iv);
			} else {
				iv.setImageResource(R.drawable.feed_add);
			}
			return convertView;
		}
	}
}
