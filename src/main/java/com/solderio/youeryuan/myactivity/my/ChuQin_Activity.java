/*
 * Shows a child's attendance records for a date range, chosen with two date pickers or passed in
 * as intent extras. The button or the incoming extras read the two date texts, POST them as
 * begintime and endtime with the stored token, and show a modal waiting dialog. The response
 * callback dismisses that dialog and hands the JSON to parseData, which fills the list through the
 * inner adapter and totals two counts into summary views. The fields year, month and day are
 * shared by both pickers and by the initial texts.
 */
package com.solderio.youeryuan.myactivity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.ChuQinData;
import com.solderio.youeryuan.utils.PrefUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChuQin_Activity extends Activity implements View.OnClickListener{

	private ImageButton ibtn;
	private TextView tvstrat;
	private TextView tvstop;
	private Button btn;
	private ListView lv;
	private String strat;
	private String stop;
	private TextView tvcq;
	private TextView tvqq;
	/**
	 * Rows from the last parsed response; the adapter and the totals both read this list, so it is
	 * replaced before either is rebuilt.
	 */
	private ArrayList<ChuQinData.ChuQin> data;
	/**
	 * Built just before each request; getDataFromServer reads it, so it must be set before that
	 * call.
	 */
	private String URL;
	/**
	 * Shared by both date pickers, with month zero-based as in Calendar; whichever picker was set
	 * last decides where the next one opens.
	 */
	private int year;
	private int month;
	private int day;
	private ChuQinData mdata;
	/**
	 * Waiting dialog shown while a request runs; the callbacks in getDataFromServer dismiss it.
	 */
	private AlertDialog dialog;
	/**
	 * Read once in onCreate from preferences, with "00000" returned when nothing is stored.
	 */
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chuqin);
		
		ibtn = (ImageButton) findViewById(R.id.ibtn_eail);
		tvstrat = (TextView) findViewById(R.id.tv_start);
		tvstop = (TextView) findViewById(R.id.tv_stop);
		btn = (Button) findViewById(R.id.btn_start);
		lv = (ListView)findViewById(R.id.lv_cuqin);
		tvcq = (TextView) findViewById(R.id.tv_cq_cq);
		tvqq = (TextView) findViewById(R.id.tv_cq_qq);
		
		tvstrat.setOnClickListener(this);
		tvstop.setOnClickListener(this);
		btn.setOnClickListener(this);
		ibtn.setOnClickListener(this);
		
		// Both texts start at today; one is added to the zero-based month and parts are not
		// zero-padded, so month index 2 and day 7 give text ending in "-3-7".
		Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTime(new Date());
        year = c.get(Calendar.YEAR);     
        month = c.get(Calendar.MONTH); 
        day = c.get(Calendar.DAY_OF_MONTH);
        tvstrat.setText(year + "-"+(month+1) + "-"+day );
        tvstop.setText(year + "-"+(month+1) + "-"+day );
        
        token = PrefUtils.getString(this, "TOKEN", "00000");
        
        // When a date range is passed in, query it right away
        String extra = getIntent().getStringExtra("qishi");
        String extra2 = getIntent().getStringExtra("jieshu");
        // Both extras must be present; otherwise the screen waits for the user to pick dates and
        // press the button.
        if(extra != null && extra2 != null){
        	// The "jieshu" extra fills the start text and "qishi" the stop text; the request then
        	// reads the dates back from these views.
        	tvstrat.setText(extra2);
	        tvstop.setText(extra);
	        
	        strat = tvstrat.getText().toString();
			stop = tvstop.getText().toString();
			URL = "http://app.parent-service.example:8080/ParentService/ParentController?Token="+token+"&neededdata=StudentAttendance";
			RequestParams params = new RequestParams("UTF-8");
			// The dates go as form-encoded body fields, while the token travels in the query
			// string.
			params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			params.addBodyParameter("begintime", strat);
			params.addBodyParameter("endtime", stop);
			getDataFromServer(params);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			View dialogview = View.inflate(this, R.layout.dialog_chuqin_pwd, null);
			builder.setView(dialogview);
			dialog = builder.create();
			// Only outside touches are blocked, so the dialog stays until a callback dismisses it
			// or the back key cancels it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
        }
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ibtn_eail:
			finish();
			break;
		case R.id.tv_start:
			// The picker opens at the shared year, month and day, so after a start date is chosen
			// the stop picker opens on that same date.
			new DatePickerDialog(this, Datelistenerone, year, month, day).show();
			break;
		case R.id.tv_stop:
			new DatePickerDialog(this, Datelistenertoo, year, month, day).show();
			break;
		// Same steps as the intent path in onCreate: read both texts, build the URL, POST, then
		// show the waiting dialog.
		case R.id.btn_start:
			strat = tvstrat.getText().toString();
			stop = tvstop.getText().toString();
			URL = "http://app.parent-service.example:8080/ParentService/ParentController?Token="+token+"&neededdata=StudentAttendance";
			RequestParams params = new RequestParams("UTF-8");
			params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			params.addBodyParameter("begintime", strat);
			params.addBodyParameter("endtime", stop);
			getDataFromServer(params);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			View dialogview = View.inflate(this, R.layout.dialog_chuqin_pwd, null);
			builder.setView(dialogview);
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			
			break;
		}
		
	}
	private DatePickerDialog.OnDateSetListener Datelistenerone = new DatePickerDialog.OnDateSetListener(){

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Writing the outer fields rather than the shadowing parameters is what moves the
			// shared date used by the next picker and by updateDate.
			ChuQin_Activity.this.year = year;     
			ChuQin_Activity.this.month = monthOfYear; 
			ChuQin_Activity.this.day = dayOfMonth;  
            updateDate();
			
		}
		private void updateDate() {     
	        // Reads the outer fields just set; adding one turns the zero-based monthOfYear into
	        // the calendar month.
	        tvstrat.setText(year + "-"+(month+1) + "-"+day );     
		}
	};
	private DatePickerDialog.OnDateSetListener Datelistenertoo = new DatePickerDialog.OnDateSetListener(){

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			ChuQin_Activity.this.year = year;     
			ChuQin_Activity.this.month = monthOfYear; 
			ChuQin_Activity.this.day = dayOfMonth;  
            updateDate();
			
		}
		private void updateDate() {     
	        // Same formatting as the start listener, but writes the stop text.
	        tvstop.setText(year + "-"+(month+1) + "-"+day );     
		}
	};

	private void getDataFromServer(RequestParams params) {
		final HttpUtils http = new HttpUtils();
		
		// Asynchronous POST; only a 200 status leads to parsing, while any other status or a
		// transport failure shows a short toast.
		http.send(HttpRequest.HttpMethod.POST, URL, params , new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				if(responseInfo.statusCode == 200){
					dialog.dismiss();
					parseData(result);
				}else {
					dialog.dismiss();
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(ChuQin_Activity.this, "查询失败", 0).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(ChuQin_Activity.this, "查询失败", 0).show();
				dialog.dismiss();
			}
		});
	}

	protected void parseData(String result) {
		Gson gson = new Gson();
		// Gson maps the JSON onto ChuQinData; a null result, as from an empty body, leaves the
		// previous list and totals in place.
		mdata = gson.fromJson(result, ChuQinData.class);
		if(mdata != null){
			data = mdata.StudentAttendance;
			// A new adapter is set on each response, so the list reflects the data field just
			// assigned.
			lv.setAdapter(new ChuQinAdapte());
			setHeJiDate();
		}
	}

	/**
	 * Sums the two per-row counts over every row: rows with cqCqtshu 3 and 4 show 7, and an empty
	 * list shows 0 for both; the tab prefix indents the number.
	 */
	private void setHeJiDate() {
		int num1 = 0;
		int num2 = 0;
		for (int i = 0 ; i < data.size(); i++) {
			num1 = num1 + data.get(i).cqCqtshu;
			num2 = num2 + data.get(i).cqQqtshu;
		}
		tvcq.setText("\t"+num1);
		tvqq.setText("\t"+num2);
		
	}

	class ChuQinAdapte extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public ChuQinData.ChuQin getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChuQinData.ChuQin item = getItem(position);
			// The ListView hands back recycled rows, so only new rows are inflated, but the three
			// TextViews are looked up on every call.
			if(convertView == null){
				convertView = View.inflate(ChuQin_Activity.this, R.layout.list_item_chuqin, null);
			}
			TextView cq = (TextView) convertView.findViewById(R.id.tv_cq);
			TextView qq = (TextView) convertView.findViewById(R.id.tv_qq);
			TextView deta = (TextView) convertView.findViewById(R.id.tv_deta);
			
			// Appending "" turns the int counts into text, since setText(int) would treat them as
			// resource ids.
			cq.setText(item.cqCqtshu+"");
			qq.setText(item.cqQqtshu+"");
			deta.setText(item.cqDjsjianStr);
			
			return convertView;
		}
		
	}
}
