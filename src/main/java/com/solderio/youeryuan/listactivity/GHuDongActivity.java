/*
 * Shows a paged, pull-to-refresh feed of teacher posts with picture grids and comment threads, and
 * lets the user add a comment through a popup at the bottom of the screen. getDataFromService
 * fetches one page by number, turns each DianPingListBean into a DianPingInfo with its own comment
 * list, appends it to lists, and then creates or refreshes MyAdapter. Tapping a row's comment
 * label stores that post's id in idid and its comment list in mypl, then opens the popup. The send
 * button calls putPingLunFromService, which shows the comment at once and takes it back out if the
 * POST fails or the reply's flag is not 1. The page field is shared by both refresh directions and
 * by the fetch callbacks.
 */
package com.solderio.youeryuan.listactivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.DianPingData;
import com.solderio.youeryuan.bean.info.DianPingInfo;
import com.solderio.youeryuan.bean.info.DianPinglunInfo;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.picture.NineGridTestLayout;
import com.solderio.youeryuan.utils.BaseApplication;
import com.solderio.youeryuan.utils.DateDetai;
import com.solderio.youeryuan.utils.FaceConversionUtil;
import com.solderio.youeryuan.utils.ImagerLoaderUtil;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.solderio.youeryuan.view.TextMyViewPL;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GHuDongActivity extends Activity {

	private ImageButton ibtn_fanhui;
	private PullToRefreshListView rlv;
	/**
	 * Rows the adapter renders; pages are appended here, and it is cleared only on pull-down.
	 */
	private ArrayList<DianPingInfo> lists;
	/**
	 * Raw beans of the most recently fetched page, replaced on each successful response.
	 */
	private List<DianPingData.DianPingListBean> data;
	private String token;
	private LinearLayout ll_loadeing;
	private HttpUtils utils;
	private MyAdapter adapter;
	private ListView lv;
	private ImageLoader loader;
	private ImageView iv;
	private PopupWindow pop;
	private RelativeLayout parent;
	private Button btnpl;
	private EditText etcontext;
	/**
	 * Comment list of the post whose popup was last opened; it is the same object that row
	 * renders, so adding to it shows the new comment immediately.
	 */
	private ArrayList<DianPinglunInfo> mypl;
	private ImageButton btn_face;
	private int idid;
	private String xsPic;
	private String xsXming;
	/**
	 * Zero-based page number sent as requestPagenum.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ghu_dong);

		// Name attached to comments the user posts; the header name is read from a different
		// preference key.
		xsXming = PrefUtils.getString(this, "jiazhangname", null);
		xsPic = PrefUtils.getString(this, "xsPic", null);
		loader = ImageLoader.getInstance();
		utils = new HttpUtils();
		ll_loadeing = (LinearLayout) findViewById(R.id.ll_loadeing);
		rlv = (PullToRefreshListView) findViewById(R.id.lv_hd);
		token = PrefUtils.getString(this, "TOKEN", "00000");
		ibtn_fanhui = (ImageButton) findViewById(R.id.ibtn_fanhui);

		// The popup must be focusable for its EditText to receive keyboard input, and a background
		// drawable is set so touches outside can dismiss it.
		pop = new PopupWindow(this);
		View vieww = View.inflate(this, R.layout.edittext_pop, null);
		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);// 设置窗口的宽和高
		pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());// 加入透明背景
		pop.setFocusable(true);/* 设置窗口能拿到焦点 */
		pop.setOutsideTouchable(true);/* 设置能拿到窗口外的触碰事件 */
		// Resizes the popup so the input row stays above the soft keyboard.
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setContentView(vieww);

		parent = (RelativeLayout) vieww.findViewById(R.id.parent);
		btn_face = (ImageButton) vieww.findViewById(R.id.btn_face);
		etcontext = (EditText) vieww.findViewById(R.id.et_sendmessage);

		btnpl = (Button) vieww.findViewById(R.id.btn_send);

		btn_face.setVisibility(View.GONE);

		lists = new ArrayList<DianPingInfo>();
		ibtn_fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnpl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Showing and then hiding leaves the keyboard closed before the comment is sent.
				imm.showSoftInput(etcontext, InputMethodManager.SHOW_FORCED);
				imm.hideSoftInputFromWindow(etcontext.getWindowToken(), 0);

				putPingLunFromService();
			}
		});

		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop != null) {
					pop.dismiss();
				}

			}
		});
		// The header is added here, before getDataFromService sets the adapter, because older
		// ListView versions reject headers added after an adapter.
		lv = rlv.getRefreshableView();
		initHeadView();

		rlv.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resets to the first page and empties the rows right away, so stale items are not
				// shown while the new page loads.
				page = 0;
				if (data != null) {
					data.clear();
				}
				lists.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				getDataFromService();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// If this page turns out empty or the request fails, the callbacks decrement page
				// again.
				page++;
				getDataFromService();
			}
		});

		getDataFromService();

	}

	/**
	 * Sends the comment in the popup for post idid, updating the list before the server answers.
	 */
	private void putPingLunFromService() {
		String contexts = etcontext.getText().toString().trim();
		// Input that is empty or whitespace only shows a toast and sends nothing.
		if (!TextUtils.isEmpty(contexts)) {
			final DianPinglunInfo info = new DianPinglunInfo();
			info.setContents(contexts);
			info.setName(xsXming);
			mypl.add(info);
			// Captures the list at send time, so a rollback removes the comment from the right
			// post even if another row's popup changes mypl before the reply arrives.
			final ArrayList<DianPinglunInfo> pl = mypl;
			if (adapter != null)
				adapter.notifyDataSetChanged();

			pop.dismiss();
			etcontext.setText("");

			String url = "http://app.school.example:8080/ParentService/ParentController" + "?Token=" + token + "&neededdata=dianPingPageReplay";

			RequestParams params = new RequestParams();
			params = new RequestParams(HTTP.UTF_8);
			params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

			params.addBodyParameter("dianPingId", idid + "");
			params.addBodyParameter("comments", contexts);
			params.addBodyParameter("Type", "comments");

			System.out.println("id__" + idid);

			// Blocks double sends until a reply arrives; both callbacks re-enable the button.
			btnpl.setClickable(false);

			utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					System.out.println("评论成功：" + result);
					btnpl.setClickable(true);
					try {
						// A flag other than 1, or a reply that is not JSON, goes through onFailure
						// with a null error, for example {"flag":0} removes the comment and shows
						// the failure toast.
						if (new JSONObject(result).getInt("flag") != 1)
							onFailure(null, result);
					} catch (JSONException e) {
						onFailure(null, result);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					System.out.println("评论失败：" + msg);
					btnpl.setClickable(true);
					// Undoes the optimistic add made before the request.
					pl.remove(info);
					if (adapter != null)
						adapter.notifyDataSetChanged();
					ToastUtil3.showToast(GHuDongActivity.this, "评论失败");

				}
			});
		} else {
			ToastUtil3.showToast(this, "请输入内容");
		}

	}

	/**
	 * Caches a row's views through setTag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageButton iv_head;
		TextView tv_name;
		TextView tv_time;
		TextView tv_contents;
		TextView tv_reading;
		TextView tv_pinglun;
		LinearLayout ll_pinglun;
		NineGridTestLayout layout;
	}

	/**
	 * Builds the list header holding the feed background image (filled in after the first
	 * non-empty page), the user's avatar and the user's name.
	 */
	private void initHeadView() {
		View view = View.inflate(this, R.layout.dianpngheadview, null);
		iv = (ImageView) view.findViewById(R.id.iv_dianp);
		ImageButton ibtn_head = (ImageButton) view.findViewById(R.id.iv_head_dt);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(PrefUtils.getString(this, "xsXming", null));
		loader.displayImage(GlobalContants.getStudentHead(this) + xsPic, ibtn_head);
		lv.addHeaderView(view);

	}

	/**
	 * Reads lists directly, so callers must call notifyDataSetChanged after changing it.
	 */
	class MyAdapter extends BaseAdapter {

		public MyAdapter() {

		}

		private ImagerLoaderUtil instance = ImagerLoaderUtil.getInstance(GHuDongActivity.this);

		@Override
		public int getCount() {
			return lists == null ? 0 : lists.size();
		}

		@Override
		public DianPingInfo getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DianPingInfo item = getItem(position);
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered; the grid's settings are
			// applied once here.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(GHuDongActivity.this, R.layout.list_item_dianping, null);
				holder.iv_head = (ImageButton) convertView.findViewById(R.id.iv_head);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_contents = (TextView) convertView.findViewById(R.id.tv_contents);
				holder.tv_pinglun = (TextView) convertView.findViewById(R.id.tv_pinglun);
				holder.ll_pinglun = (LinearLayout) convertView.findViewById(R.id.ll_pinglun);
                holder.layout= (NineGridTestLayout) convertView.findViewById(R.id.layout_nine_grid);

                holder.layout.setIsShowAll(false); // 设置图片不全部显示
                holder.layout.setSpacing(5.0f); // 设置图片间的间距

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The headimage drawable is passed as the avatar's default image.
			instance.displayMyImage(GlobalContants.BOOK + item.getTeacherimg(), holder.iv_head, R.drawable.headimage);
			holder.tv_name.setText(item.getTeachername());
			holder.tv_time.setText(DateDetai.formatDisplayTime(item.getInsertTimeStr(), "yyyy-MM-dd"));
			holder.tv_contents.setText(item.getContents());

            ArrayList<String> thums_imgList=new ArrayList<>();
            ArrayList<String> big_imgList=new ArrayList<>();
            if (!TextUtils.isEmpty(item.getPics())){

                holder.layout.setVisibility(View.VISIBLE);

                // Pics holds comma-separated file names; "a.jpg,b.jpg" gives thumbnails
                // BOOK+"dianpingnew/thumbnail/a.jpg" and full images BOOK+"dianpingnew/a.jpg", in
                // matching order.
                String[] picArr = item.getPics().split(",");
                // 设置图片显示

                for(int i=0;i<picArr.length;i++){
                    thums_imgList.add(GlobalContants.BOOK+"dianpingnew/thumbnail/"+picArr[i]);
                    big_imgList.add(GlobalContants.BOOK+"dianpingnew/"+picArr[i]);
                }

                holder.layout.setUrlList(thums_imgList);
                holder.layout.setUrlDa(big_imgList);


            }else {
                // Hiding the grid keeps a recycled row from showing the previous item's pictures.
                holder.layout.setVisibility(View.GONE);
            }

			// 评论
			final ArrayList<DianPinglunInfo> comments = item.getComments();
			// Recycled rows still hold the previous item's comment views, so they are removed
			// before rebuilding.
			holder.ll_pinglun.removeAllViews();
			if (comments == null || comments.size() == 0) {
				holder.ll_pinglun.setVisibility(View.GONE);
			} else {
				holder.ll_pinglun.setVisibility(View.VISIBLE);
				for (int i = 0; i < comments.size(); i++) {
					TextMyViewPL tmv = new TextMyViewPL(GHuDongActivity.this);
					tmv.setTextViewName(comments.get(i).getName() + ":");
					// Comment text goes through FaceConversionUtil's expression conversion before
					// display.
					tmv.setTextViewContext(FaceConversionUtil.getInstace().getExpressionString(BaseApplication.getApplication(), comments.get(i).getContents()));
					holder.ll_pinglun.addView(tmv);
				}
			}

			// The listener is set on every bind so it captures the item currently shown in this
			// row.
			holder.tv_pinglun.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					idid = item.getId();
					System.out.println("idid:" + idid);

					// Posts loaded by getDataFromService always carry a list, possibly empty, so
					// putPingLunFromService can add to it.
					mypl = item.getComments();
					pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					etcontext.requestFocus();
					InputMethodManager m = (InputMethodManager) etcontext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// Toggles the keyboard open together with the popup.
					m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				}
			});

			return convertView;
		}
	}

	/**
	 * Requests page number page and appends the posts it returns to lists.
	 */
	private void getDataFromService() {
		String url = "http://app.school.example:8080/ParentService/ParentController" + "?Token=" + token + "&neededdata=dianPingPageData" + "&requestPagenum=" + page;

		// Logs the request URL with the token masked.
		System.out.println(url.replace("Token=" + token, "Token=***"));

		utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ll_loadeing.setVisibility(View.GONE);
				// Stops the refresh indicator on success and on failure alike.
				rlv.onRefreshComplete();

				String result = responseInfo.result;
				DianPingData ddp = new Gson().fromJson(result, DianPingData.class);
				// Only when UiUtils.flagThrough accepts the parsed flag are rows added; otherwise
				// nothing changes.
				if (UiUtils.flagThrough(Integer.parseInt(ddp.getFlag()), GHuDongActivity.this)) {
					data = ddp.getDianPingList();
					// An empty page steps page back, so page 3 coming back empty resets it to 2
					// and the next pull-up asks for 3 again.
					if (data == null || data.size() == 0) {
						if (page > 0)
							page--;
						ToastUtil3.showToast(GHuDongActivity.this, "没有数据");
						return;
					}

					// 设置头页的图片
					loader.displayImage(GlobalContants.FENXIANG_IMAG_URL + ddp.getBgImg(), iv);

					// 设置内容
					for (int i = 0; i < data.size(); i++) {
						// Copies each bean into a DianPingInfo, building a fresh comment list even
						// when the bean has none.
						DianPingInfo dpI = new DianPingInfo();
						dpI.setContents(data.get(i).getContents());
						dpI.setInsertTime(data.get(i).getInsertTime());
						dpI.setTeacherimg(data.get(i).getTeacherimg());
						dpI.setPics(data.get(i).getPics());
						dpI.setTeachername(data.get(i).getTeachername());
						dpI.setId(data.get(i).getId());
						// 设置评论
						ArrayList<DianPinglunInfo> list = new ArrayList<DianPinglunInfo>();
						if (data.get(i).getComments() != null) {
							for (int j = 0; j < data.get(i).getComments().size(); j++) {
								DianPinglunInfo dpinfo = new DianPinglunInfo();
								dpinfo.setName(data.get(i).getComments().get(j).getName());
								dpinfo.setContents(data.get(i).getComments().get(j).getContents());
								list.add(dpinfo);
							}
						}
						dpI.setComments(list);
						lists.add(dpI);
					}
					// The first non-empty page creates and attaches the adapter; later pages only
					// notify it.
					if (adapter == null) {
						adapter = new MyAdapter();
						lv.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ll_loadeing.setVisibility(View.GONE);
				rlv.onRefreshComplete();
				// Undoes the pull-up increment so the same page is requested again on the next
				// pull-up.
				if (page > 0)
					page--;
			}
		});

	}

}
