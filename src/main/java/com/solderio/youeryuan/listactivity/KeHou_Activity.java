/*
 * Shows the current homework and who has handed it in, and lets the student submit one photo. The
 * HomeWork request loads the data. show fills the texts, uses the stored student id to decide
 * whether the submit button is enabled, and gives the list a new adapter over answers. Submitting
 * copies the picked image to the cache, disables the button during the upload, and on success
 * reloads everything, after which the button shows as submitted. Tapping a thumbnail opens a
 * full-screen viewer over every answer that has a picture.
 */
package com.solderio.youeryuan.listactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.KeHouZuoYeData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.myactivity.Photo_Activity;
import com.solderio.youeryuan.utils.FileUtils;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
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
 * 课后作业：老师布置的作业和已完成的同学；拍照（从相册选）提交自己的作业，提交后首页不再提示
 */
public class KeHou_Activity extends Activity {

	private static final int PICK_PHOTO = 1;
	private TextView tv_zuoye, tv_zuoye_time, tv_wancheng;
	private Button btn_tijiao;
	private ListView lv;
	/**
	 * Ends with "neededdata=", and each request appends its own name: HomeWork or HomeWorkAnswer.
	 */
	private String URL;
	/**
	 * Replaced as a whole by show; the adapter reads this field on every call, so it always sees
	 * the latest list.
	 */
	private ArrayList<KeHouZuoYeData.ZuoYeRen> answers = new ArrayList<KeHouZuoYeData.ZuoYeRen>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kehou);
		tv_zuoye = findViewById(R.id.tv_zuoye);
		tv_zuoye_time = findViewById(R.id.tv_zuoye_time);
		tv_wancheng = findViewById(R.id.tv_wancheng);
		btn_tijiao = findViewById(R.id.btn_tijiao);
		lv = findViewById(R.id.lv_zuoye);
		findViewById(R.id.ibtn_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_PHOTO);
			}
		});
		URL = "http://app.parent-service.example:8080/ParentService/ParentController?Token="
				+ PrefUtils.getString(this, "TOKEN", "00000") + "&neededdata=";
		getDataFromServer();
	}

	private void getDataFromServer() {
		new HttpUtils().send(HttpRequest.HttpMethod.POST, URL + "HomeWork", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				KeHouZuoYeData data = new Gson().fromJson(responseInfo.result, KeHouZuoYeData.class);
				// Gson returns null for an empty body, which is checked before the flag.
				if (data != null && UiUtils.flagThrough(data.flag, KeHou_Activity.this)) {
					show(data);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtil3.showToast(KeHou_Activity.this, "请求数据失败");
			}
		});
	}

	private void show(KeHouZuoYeData data) {
		// With no homework the button is hidden and the answer list is not touched.
		if (data.HomeWork == null || TextUtils.isEmpty(data.HomeWork.contents)) {
			tv_zuoye.setText("老师还没有布置作业");
			btn_tijiao.setVisibility(View.GONE);
			return;
		}
		tv_zuoye.setText(data.HomeWork.contents);
		// A teacher name, when present, is put in front with two spaces, e.g. "name  time".
		String time = data.HomeWork.insertTimeStr == null ? "" : data.HomeWork.insertTimeStr;
		if (data.HomeWork.teacherId != null && data.HomeWork.teacherId.name != null) {
			time = data.HomeWork.teacherId.name + "  " + time;
		}
		tv_zuoye_time.setText(time);
		answers = data.HomeWorkAnswer == null ? new ArrayList<KeHouZuoYeData.ZuoYeRen>() : data.HomeWorkAnswer;
		tv_wancheng.setText("已完成 " + answers.size() + " 人");
		//自己交过作业就不能再交
		int xsid = PrefUtils.getInt(this, "XSID", 0);
		boolean done = false;
		for (KeHouZuoYeData.ZuoYeRen r : answers) {
			// Once a match sets done, it stays true for the rest of the loop.
			done = done || r.useID == xsid;
		}
		// Made visible again because an earlier load may have hidden it.
		btn_tijiao.setVisibility(View.VISIBLE);
		btn_tijiao.setEnabled(!done);
		btn_tijiao.setText(done ? "已提交" : "拍照提交作业");
		lv.setAdapter(new AnswerAdapter());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// Only one photo per submission, so only the timestamp is needed in the name.
		File file = new File(getCacheDir(), "zuoye_" + System.currentTimeMillis() + ".jpg");
		try {
			FileUtils.copy(this, data.getData(), file);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil3.showToast(this, "读取照片失败");
			return;
		}
		// Disabled during the upload so it cannot be sent twice; each failure path enables it
		// again.
		btn_tijiao.setEnabled(false);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("pic", file);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, URL + "HomeWorkAnswer", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int flag = 0;
				try {
					flag = new JSONObject(responseInfo.result).getInt("flag");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (UiUtils.flagThrough(flag, KeHou_Activity.this)) {
					ToastUtil3.showToast(KeHou_Activity.this, "提交成功");
					// On success the button is left disabled, and the reload sets its final state
					// from the server's answer list.
					getDataFromServer();
				} else {
					btn_tijiao.setEnabled(true);
					// For flag 2 no toast is shown here.
					if (flag != 2) {
						ToastUtil3.showToast(KeHou_Activity.this, "提交失败");
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				btn_tijiao.setEnabled(true);
				ToastUtil3.showToast(KeHou_Activity.this, "提交失败，请检查网络连接");
			}
		});
	}

	class AnswerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return answers.size();
		}

		@Override
		public KeHouZuoYeData.ZuoYeRen getItem(int position) {
			return answers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(KeHou_Activity.this, R.layout.list_item_kehou, null);
			}
			KeHouZuoYeData.ZuoYeRen item = getItem(position);
			((TextView) convertView.findViewById(R.id.tv_zuoye_name)).setText(item.name);
			((TextView) convertView.findViewById(R.id.tv_zuoye_date)).setText(item.insertTimeStr);
			ImageView iv = convertView.findViewById(R.id.iv_zuoye_pic);
			if (TextUtils.isEmpty(item.pic)) {
				iv.setVisibility(View.GONE);
			} else {
				iv.setVisibility(View.VISIBLE);
				// The list shows the thumbnail path; the viewer below uses the full-size path.
				ImageLoader.getInstance().displayImage(GlobalContants.getPhoto(KeHou_Activity.this) + "homework/thumbnail/" + item.pic, iv);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//全部作业照片全屏看，从点的这张开始
						ArrayList<String> pics = new ArrayList<String>();
						// Index within the filtered picture list, not the adapter position: if
						// answer 0 has no picture and answers 1 and 2 do, tapping position 2 gives
						// 1.
						int posent = 0;
						for (int i = 0; i < answers.size(); i++) {
							if (!TextUtils.isEmpty(answers.get(i).pic)) {
								if (i == position) {
									posent = pics.size();
								}
								pics.add(GlobalContants.getPhoto(KeHou_Activity.this) + "homework/" + answers.get(i).pic);
							}
						}
						Intent intent = new Intent(KeHou_Activity.this, Photo_Activity.class);
						// All URLs are sent as one comma-joined string along with the start index.
						intent.putExtra("y", TextUtils.join(",", pics));
						intent.putExtra("posent", posent);
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
	}
}
