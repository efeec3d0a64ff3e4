/*
 * Lets the user search picture books by title, lists the matches, and opens a book's detail screen
 * when a row is tapped. A search starts from either the keyboard's search action or the search
 * icon. Both read the trimmed text into bookname and call getDataFromService, which shows the
 * progress dialog and posts the title to the server. The response callback replaces the list
 * field, and MyAdapter reads that field on every call, so new rows appear after the first
 * setAdapter or a later notifyDataSetChanged. An empty or rejected result shows the "no records"
 * text in tv_content.
 */
package com.solderio.youeryuan.huiben.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.BookDeasData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.solderio.youeryuan.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Activity_Search extends Activity implements View.OnClickListener {

	private ListView lv;
	private ImageButton ibtn_search;
	private EditText et_search;
	private CustomProgressDialog progressDialog;
	/**
	 * Holds the current results and is replaced whole on each response. MyAdapter reads it
	 * directly, and it is set to null when the response flag is not accepted.
	 */
	public ArrayList<BookDeasData.BookList> list;
	private int pageNum = 0;
	private TextView tv_content;
	/**
	 * Created on the first non-empty result and reused after that.
	 */
	private MyAdapter adapter;
	private String Token;
	/**
	 * Trimmed query text, set just before each request and sent as the bookName body parameter.
	 */
	private String bookname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_huiben);
		ibtn_search = (ImageButton) findViewById(R.id.ibtn_search);
		et_search = (EditText) findViewById(R.id.et_search);
		ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv_search);
		tv_content = (TextView) findViewById(R.id.tv_content);
		ibtn_search.setOnClickListener(this);

		// The token is read once here and put into every request URL; a fixed default is used when
		// none is stored.
		Token = PrefUtils.getString(this, "TOKEN", "00000");


		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			// Only the search action is handled and consumed; returning false for other actions
			// leaves them to the default behaviour.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {

				//关闭软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context
						.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				bookname = et_search.getText().toString().trim();

				// Blank input never reaches the server; the user gets a prompt toast instead.
				if (!TextUtils.isEmpty(bookname)) {
					getDataFromService();
				} else {
					ToastUtil3.showToast(Activity_Search.this, "请输入书名");
				}


				return true;
					
				}
				return false;
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Activity_Search.this, Activity_BookContent.class);
				// The id is turned into a String by concatenation. If the list is null or the
				// position is out of range, the exception is swallowed and the detail screen opens
				// without a bookid extra.
				try {
					intent.putExtra("bookid", "" + list.get(position).id);
				}catch(Exception e){
					
				}
				startActivity(intent);
			}
		});

	}

	private void getDataFromService() {
		// The dialog is shown before sending and must be dismissed in both onSuccess and
		// onFailure.
		showProgress();
		final String url = "http://app.service.example:8080/ParentService/StudentBookHouseCtrl?Token=" +
				Token + "&code=5003&pageNum=" + pageNum;
		HttpUtils httpUtils = new HttpUtils();
		// 请求参数
		RequestParams params = new RequestParams();

		// The title travels in the POST body, while the token, request code and page number go in
		// the query string.
		params.addBodyParameter("bookName", bookname);
		// Logs the request URL with the token masked.
		Log.d("searchUrl-----", url.replace("Token=" + Token, "Token=***"));

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// Dismissed before parsing, so the dialog closes whether or not results come back.
				if (progressDialog != null && progressDialog.isShowing()) {

					progressDialog.dismiss();

				}

				String result = responseInfo.result;
				Log.d("result-----",result);
				BookDeasData bookdata = new Gson().fromJson(result, BookDeasData.class);

				// Results are applied only when UiUtils.flagThrough accepts the response flag.
				if (UiUtils.flagThrough(bookdata.flag, Activity_Search.this)) {

					list = bookdata.bookList;
					if (list != null && list.size() != 0) {
						tv_content.setVisibility(View.GONE);

						if (adapter == null) {

							adapter = new MyAdapter();
							lv.setAdapter(adapter);

						} else {

							adapter.notifyDataSetChanged();
						}

					} else {

						// Notifying here clears rows left from an earlier search, because getCount
						// now reads the new empty or null list.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}

						tv_content.setVisibility(View.VISIBLE);
						tv_content.setText("没有搜索记录");
					}

					} else {

					// Dropping the list makes getCount return 0, so the refresh empties the view.
					list = null;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					tv_content.setVisibility(View.VISIBLE);
					tv_content.setText("没有搜索记录");
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtil3.showToast(Activity_Search.this, "网络请求失败");

				if (progressDialog != null && progressDialog.isShowing()) {

					progressDialog.dismiss();

				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// This button closes the screen; the search itself runs from iv_search.
			case R.id.ibtn_search:
				finish();
				break;
			// Runs the same steps as the keyboard search action: hide the keyboard, read the
			// trimmed text, then request or prompt.
			case R.id.iv_search:
				//关闭软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context
						.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				bookname = et_search.getText().toString().trim();

				if (!TextUtils.isEmpty(bookname)) {
					getDataFromService();
				} else {
					ToastUtil3.showToast(Activity_Search.this, "请输入书名");
				}

				break;


		}
	}


	private void showProgress() {

		// One dialog is built the first time and reused for every later search.
		if (progressDialog == null) {

			progressDialog = new CustomProgressDialog(this, "加载中", R.drawable.donghua_frame);

		}

		progressDialog.show();
	}


	class MyAdapter extends BaseAdapter{

		private ImageLoader loader;


		public MyAdapter(){

			loader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the adapter stays usable before any results
			// arrive or after a rejected response.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;


			// Each row is inflated once and its child views are cached in a ViewHolder tag.
			// Recycled rows reuse the holder and only have their contents set again.
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = View.inflate(Activity_Search.this, R.layout.list_item_huiben, null);

				holder.iv_huiben = (ImageView) convertView.findViewById(R.id.iv_huiben);

				holder.tv_hb_tite = (TextView) convertView.findViewById(R.id.tv_hb_tite);

				holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);

				holder.tv_bookcategory = (TextView) convertView.findViewById(R.id.tv_bookcateg);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

				holder.iv_huiben.setScaleType(ImageView.ScaleType.CENTER_CROP);

				convertView.setTag(holder);


			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			holder.tv_hb_tite.setText(list.get(position).bookname);

			holder.tv_age.setText(list.get(position).agegroup);

			holder.tv_bookcategory.setText(list.get(position).bookcategory);

			// The cover path from the server is appended to GlobalContants.BOOK_URL, and
			// ImageLoader loads it into the reused ImageView.
			loader.displayImage(GlobalContants.BOOK_URL+list.get(position).booklogourl,
					holder.iv_huiben);
			holder.tv_content.setText(list.get(position).bookdesc);


			return convertView;
		}
	}

	class ViewHolder{
		public  ImageView iv_huiben;

		public  TextView tv_hb_tite;

		public  TextView tv_age;

		public  TextView tv_bookcategory;
		public  TextView tv_content;

	}

}
