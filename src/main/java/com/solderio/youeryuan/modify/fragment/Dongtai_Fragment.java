/*
 * Shows a paged feed of posts in a RefreshListView inside a FrameLayout, fetched over HTTP with
 * the stored token. removeViews keeps that FrameLayout down to one child at a time, swapping
 * between the loading, error, empty and loaded views. addview builds the list, header and footer,
 * then loading() shows the spinner and requests page 1. parseData turns the JSON into DongTaiInfo
 * entries appended to info, and init converts them to list items and shows the list. Scrolling to
 * the last row raises parameter and fetches the next page, with isLoadingMore marking that request
 * so a failed or empty page steps parameter back. Pull-to-refresh and RefreshLv reset parameter to
 * 1 and info to a fresh list, and videos reported by view holders are stopped in onPause.
 */
package com.solderio.youeryuan.modify.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.DongTaiData;
import com.solderio.youeryuan.bean.info.DPingLunInfo;
import com.solderio.youeryuan.bean.info.DongTaiInfo;
import com.solderio.youeryuan.calculator.holder.BaseItem;
import com.solderio.youeryuan.calculator.holder.BaseViewHolder;
import com.solderio.youeryuan.calculator.holder.ItemUtils;
import com.solderio.youeryuan.calculator.holder.VideoViewHolder;
import com.solderio.youeryuan.calculator.holder.ViewHolderFactory;
import com.solderio.youeryuan.calculator.visibility.calculator.SingleListViewItemActiveCalculator;
import com.solderio.youeryuan.calculator.visibility.items.ListItem;
import com.solderio.youeryuan.calculator.visibility.scroll.ItemsProvider;
import com.solderio.youeryuan.calculator.visibility.scroll.ListViewItemPositionGetter;
import com.solderio.youeryuan.calculator.widget.TextureVideoView;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.huiben.fragment.BaseFragment;
import com.solderio.youeryuan.king.Activity_uploadPhoto;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.UiUtils;
import com.solderio.youeryuan.view.LoadingView;
import com.solderio.youeryuan.view.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态页面
 * 
 */
public class Dongtai_Fragment extends BaseFragment implements AbsListView.OnScrollListener, View.OnClickListener{
	private Context ctx;
	private RefreshListView lv;
	private View mFooterView;
	/**
	 * Built from the whole of info by ItemUtils after each successful page; getCount treats null
	 * as zero rows before the first load.
	 */
	private List<? extends BaseItem> mListItems;
	private int mFooterViewHeight;
	/**
	 * Page number sent as requestPagenum, starting at 1; it rises by one for each load-more and
	 * falls back by one when that load-more fails or returns no list.
	 */
	private int parameter = 1;
	/**
	 * True while a load-more request is outstanding, which stops onScrollStateChanged from firing
	 * a second one; onRefreshComplete clears it.
	 */
	private boolean isLoadingMore;
	public FrameLayout fl_contnt;
	private View successView;
	private TextView tv_start;
	private ImageView iv_head;
	private AlertDialog dialog;
	private ImageButton ibtn_dt_add;
	private ImageButton ivuhead;
	private TextView tvname;
	private String token;
	private ImageView iv_chuqin;	
	private DongTaiData fromJson;
	private ArrayList<DongTaiData.DongTaiContext> data;
	/**
	 * Videos handed over by view holders through their stop callback; onPause stops each one in
	 * turn.
	 */
	private List<TextureVideoView> mVideoList=new ArrayList<>();
	private   SingleListViewItemActiveCalculator mCalculator ;
	private String XYURL;
	private DonttaiAdapter adapter;
	private ArrayList<DongTaiInfo> info;
	private ImageLoader loader;
	/**
	 * Starts as idle and is passed to the calculator once at setup; later values come from
	 * onScrollStateChanged.
	 */
	private int mScrollState=AbsListView.OnScrollListener.SCROLL_STATE_IDLE ;
	private LinearLayout ll_qiandao;
	private String xsXming;
	@Override
	public View addview() {
		loader = ImageLoader.getInstance();
		ctx=getActivity();
		//读取用户token
		token = PrefUtils.getString(ctx, "TOKEN", "00000");
		
		// This FrameLayout is what addview returns; every state change replaces its only child.
		fl_contnt=new FrameLayout(ctx);
		
		//加载页面
		successView=View.inflate(ctx, R.layout.activity_dongtai, null);	
		TextView tv_tite = (TextView) getActivity().findViewById(R.id.tv_tite);
		if(tv_tite!=null){
			tv_tite.setTextColor(Color.parseColor("#696969"));
		}

		info=new ArrayList<DongTaiInfo>();
		lv = (RefreshListView) successView.findViewById(R.id.lv_dongtai);
		lv.onRefreshComplete(false);		
		ImageView iv_add = (ImageView) successView.findViewById(R.id.iv_add);//添加按钮
		iv_add.setOnClickListener(this);
		//加号
		ibtn_dt_add = (ImageButton) successView.findViewById(R.id.ibtn_dt_add);
		// The footer is measured and hidden with negative padding before it is attached, so it
		// takes no space until a load-more shows it.
		initFooterView();
		lv.addFooterView(mFooterView);

		View view_head = View.inflate(ctx, R.layout.list_head_dongtai, null);
		iv_head = (ImageView) view_head.findViewById(R.id.iv_head);
		tvname = (TextView) view_head.findViewById(R.id.tv_head_dt);
        ivuhead = (ImageButton) view_head.findViewById(R.id.iv_head_dt);
	    tv_start = (TextView) view_head.findViewById(R.id.tv_list_xingxing);
	    // The header adds one to the list's positions, which is why the adapter offsets holder
	    // positions by getHeaderViewsCount.
	    lv.addHeaderView(view_head);
		headdata();
		adapter = new DonttaiAdapter();
        // The calculator reads items through the adapter, acting as ItemsProvider, and reads
        // positions from the list to decide which video row is active.
        mCalculator = new SingleListViewItemActiveCalculator(adapter,new ListViewItemPositionGetter(lv));
        mCalculator.onScrolled(mScrollState);
    	lv.setAdapter(adapter);
		lv.setItemsCanFocus(true);

		//刷新
		lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Page 1 goes into a fresh info list so refreshed entries are not appended after
				// the old ones.
				parameter = 1;
				//每次都必须清除原先的集合
				info = new ArrayList<>();
				getDataFormService();
			}

			@Override
			public void onLoadMore() {}
		});

		// The list only becomes visible once init swaps successView in; until then the loading
		// view is shown.
		loading();
		getTebImage();
		return fl_contnt;

	}

	//请求背景图
	public void getTebImage(){
		String FlagImageUrl;
		//结尾
		String TxstartUrl="&neededdata=DynamicUrl";
		//拼接
		FlagImageUrl="http://app.kindergarten.example:8080/ParentService/ParentController?Token="+ token+TxstartUrl;
		HttpUtils instance = new HttpUtils();
		instance.send(HttpRequest.HttpMethod.POST, FlagImageUrl, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				JSONObject json;
				try {
					json = new JSONObject(result);
					// Expects a dynamicUrl array whose first element is itself a JSON string
					// holding url; a missing key throws JSONException, which is logged and leaves
					// the header image unchanged.
					JSONArray jarray = json.getJSONArray("dynamicUrl");//表头
					String string = jarray.getString(0);
					JSONObject json2 = new JSONObject(string);
					String url = json2.getString("url");

					loader.displayImage(GlobalContants.BOOK+"dynamicbg/"+url, iv_head);//显示头部图片
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}

	public void getDataFormService() {
		// With token abc and parameter 2 the request ends in
		// Token=abc&neededdata=DynamicList&requestPagenum=2.
		XYURL =  "http://app.kindergarten.example:8080/ParentService/ParentController?Token="+ token+"&neededdata=DynamicList&requestPagenum="+parameter;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, XYURL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// The data is parsed before the pull-to-refresh header is closed, and the null
				// check guards against a response arriving without a list view.
				parseData(result);
				if (lv != null) {
					lv.onRefreshComplete(false);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// A failed load-more only steps the page back and hides the footer, keeping the
				// shown list; a failed first load or refresh replaces the screen with the error
				// view.
				if (isLoadingMore) {
					parameter = parameter - 1;
					onRefreshComplete();
				} else {
					createErrorView();
				}
				if (lv != null) {
					lv.onRefreshComplete(false);
				}
			}
		});
	}
	
	private void parseData(String result) {		
		 fromJson = new Gson().fromJson(result, DongTaiData.class);
		//根据Token值取出来的数据集合。
		if (UiUtils.flagThrough(fromJson.flag,getActivity())) {
			 data = fromJson.Dynamic;
			 //当集合为空时
			if(data==null){
	    		if(isLoadingMore){
	    			parameter = parameter - 1;
	    			onRefreshComplete();
	    		}else{
	    			createEmptyView();
	    		}
	    			    		
	    	}else{
	    		//不为空则请求data和集合中的数据；
	    		init();
	    	}
		}else{
			createErrorView();
		}
	}
	

	private void init() {
		
		if(data!=null){
			// Each record is appended to info, so pages accumulate until a refresh replaces info.
			for (int i = 0; i < data.size(); i++) {
				DongTaiInfo del=new DongTaiInfo();
				//是否已赞
				del.setWetherZan(data.get(i).wetherZan);
				//动态内容
				del.setContents(data.get(i).contents);
				//用户头像
				del.setHeadImg(data.get(i).headImg);
				//动态 id
				del.setId( data.get(i).id);
				//动态发表时间
				del.setInsertTimeStr(data.get(i).insertTimeStr);
				//用户姓名
				del.setName(data.get(i).name);
				//谁发的
				del.setWhodid(data.get(i).whodid);
				//缩略图和大图集合
				ArrayList<String> SYtu = new ArrayList<String>();
				ArrayList<String> DATu = new ArrayList<String>();
				//是否是老师发布的
				try{
					// If isteacherpublish or pics is null, the exception is swallowed below and
					// both URL lists stay empty.
					del.setIsteacherpublish(data.get(i).isteacherpublish);
					// With pics "a.jpg,b.jpg", a teacher post yields
					// BOOK+"/dianpingnew/thumbnail/a.jpg" and BOOK+"/dianpingnew/a.jpg"; other
					// posts use getPhoto(ctx)+"/dynamic/"+whodid+"/thumbnail/a.jpg" and the same
					// path without thumbnail.
					if(data.get(i).isteacherpublish.equals("Y")){
						//图片名
						String[] s = data.get(i).pics.split(",");
						for (int j = 0; j < s.length; j++) {
							//缩略图
							String SYs = GlobalContants.BOOK + "/dianpingnew/thumbnail/"+s[j];
							//大图集合
							String DAs = GlobalContants.BOOK + "/dianpingnew/"+s[j];
							//拼接
							SYtu.add(SYs);
							DATu.add(DAs);
						}

					}else{
						//图片名
						String[] s = data.get(i).pics.split(",");
						for (int j = 0; j < s.length; j++) {
							//缩略图
							String SYs = GlobalContants.getPhoto(ctx)+"/dynamic/"+data.get(i).whodid+"/thumbnail/"+s[j];
							//大图集合
							String DAs = GlobalContants.getPhoto(ctx)+"/dynamic/"+data.get(i).whodid+"/"+s[j];
							SYtu.add(SYs);
							DATu.add(DAs);
						}
					}
				}catch(Exception e){}

				//将大图和缩略图传递出去
				del.setUrlda(DATu);
				// Both lists are filled in the same order, so index i of the thumbnails matches
				// index i of the large images.
				del.setItemList(SYtu);
				del.setPics(data.get(i).pics);
				del.setPraiseCount(data.get(i).praiseCount);
				del.setUserId(data.get(i).userId);
				//评论列表
				ArrayList<DongTaiData.PlingLun> comments = data.get(i).comments;
				ArrayList<DPingLunInfo> dpinglun = new ArrayList<>();
				// Only the text and author name of each comment are kept.
				for (int j = 0; j < comments.size(); j++) {
					DPingLunInfo dp=new DPingLunInfo();
					String contents = comments.get(j).contents;
					String name = comments.get(j).name;
					dp.setContents(contents);
					dp.setName(name);
					dpinglun.add(dp);
				}
				del.setComments(dpinglun);
				info.add(del);
			}
			// The item list is rebuilt from all of info, not just the new page.
			mListItems = ItemUtils.generateMockData(info);
			if(adapter==null&&mListItems!=null){
				adapter.notifyDataSetChanged();
			}else{
				//隐藏底部加载并刷新适配器
				onRefreshComplete();
                adapter.notifyDataSetChanged();
			}
		}

		// The scroll listener is attached only after a successful load, so load-more cannot fire
		// before there is data.
		lv.setOnScrollListener(this);
		removeViews(successView);		
	}
	
	/**
	 * 头部数据
	 */
	private void headdata() {
		// The student name saved in preferences fills the header; when none is saved the layout's
		// own text stays.
		String x_ximaba = PrefUtils.getString(ctx, "xsXming", null);
		if(x_ximaba!=null){
			tvname.setText(x_ximaba);
		}
	}
	/**
	 * 作为方法重复利用 
	 */
	private void loading(){
		createLoadingView();
		//解析数据
		getDataFormService();
	}
	
	private void createErrorView(){
		View v_error = View.inflate(ctx, R.layout.loadpage_error, null);
		Button bt = (Button) v_error.findViewById(R.id.page_bt);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Retrying shows the spinner again and requests the current value of parameter.
				 loading();
			}
		});
		removeViews(v_error);
	}

	//加载为空的界面
	private void createEmptyView() {
		View v_error = View.inflate(ctx, R.layout.loadpage_empty, null);
		removeViews(v_error);
		
	}

	private void createLoadingView(){
		View loadingView = View.inflate(ctx, R.layout.loadpage_loading, null);
		LoadingView loadView=(LoadingView) loadingView.findViewById(R.id.loadingview);
		loadView.start();
		removeViews(loadingView);
	}
	private void removeViews(View view) {
		fl_contnt.removeAllViews();
		fl_contnt.addView(view, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	//底部分页加载的布局
	private void initFooterView() {
		mFooterView = View.inflate(ctx, R.layout.refresh_listview_footer, null);
		// Measuring with unspecified specs gives the natural height; for a height of 120 the top
		// padding becomes -120, pushing the footer out of sight.
		mFooterView.measure(0, 0);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		//将底部设置不可见，设置paddingtop为负的高度
		mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		 // The calculator is asked to pick the active item only once scrolling stops and there are
		 // rows.
		 if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&adapter.getCount() > 0) {
	            mCalculator.onScrollStateIdle();
	        }
		if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
			// The footer is the list's last row, so this fires when the footer comes into view and
			// no load-more is running.
			if (lv.getLastVisiblePosition() == lv.getCount() - 1&&!isLoadingMore) {
				//滚动到底部应该加载更多
				mFooterView.setPadding(0, 0, 0, 0);
				//让listview显示出最后一条item,也就是加载更多条目的条目
				lv.setSelection(lv.getCount() - 1);
				isLoadingMore = true;
				//去加载更多
				parameter=parameter+1;
				getDataFormService();
			}
		}
	}

	//隐藏底部的请求界面
	public void onRefreshComplete( ) {
		if (isLoadingMore) {
			// Restores the negative padding so the footer disappears again.
			mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);
			isLoadingMore = false;
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_add:
				//添加动态;
				startActivityForResult(new Intent(getActivity(), Activity_uploadPhoto.class), 100);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode,int kdata,Intent data){//kdata是resultcode 
		// Only result 101 for request 100 reloads the feed; other results leave the list as it is.
		if(kdata==101&&requestCode==100){
			RefreshLv();
		}		
	}
	

	@Override
	public void onPause() {
		super.onPause();
		for (int i = 0; i < mVideoList.size(); i++) {
			mVideoList.get(i).stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		String pic = PrefUtils.getString(ctx, "xsPic", null);
		if(TextUtils.isEmpty(pic)){
			// A missing or empty stored picture falls back to a fixed default file name.
			loader.displayImage(GlobalContants.getStudentHead(ctx)+"androidnopic.png", ivuhead);
		}else{
			loader.displayImage(GlobalContants.getStudentHead(ctx)+pic, ivuhead);
		}
	}

	//当添加动态时刷新数据
 	public void RefreshLv() {
		parameter = 1;
		//让listview显示最上面的数据
		lv.setSelection(0);
		info = new ArrayList<>();
		//重新请求数据
		getDataFormService();
	}
	class DonttaiAdapter extends BaseAdapter implements ItemsProvider {
		/**
		 * Maps each holder to its absolute list position, header included; getListItem uses it to
		 * find the video holder for an index, and a recycled holder's entry is overwritten.
		 */
		private HashMap<BaseViewHolder, Integer> mHolderHelper = new HashMap<>();

		public DonttaiAdapter() {
		}

		@Override
		public int getCount() {
			return mListItems == null ? 0 : mListItems.size();
		}

		@Override
		public BaseItem getItem(int position) {
			return mListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).getViewType();
		}

		@Override
		public int getViewTypeCount() {
			// ListView requires every getItemViewType result to lie between 0 and 2.
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BaseViewHolder holder;
			// A new holder is built only when no recycled view is given; otherwise the holder
			// stored in the view's tag is reused.
			if (convertView == null) {
				holder = ViewHolderFactory.buildViewHolder(parent, getItemViewType(position),getActivity());
				convertView = holder.itemView;
				convertView.setTag(holder);
			} else {
				holder = (BaseViewHolder) convertView.getTag();
			}
			//视频的播放回调
			if (getItemViewType(position)==1){
				holder.setonStopVedioPlayListener(new BaseViewHolder.OnStopVedioPlayListener() {
					@Override
					public void stopPlay(TextureVideoView videoView) {
						mVideoList.add(videoView);
					}
				});
			}

			//删除回调
			holder.itemdel(new  BaseViewHolder.Ondel() {
				@Override
				public void itemdel(int location) {
					// Removal affects mListItems only; info still holds the entry, so the next
					// rebuild from info brings it back.
					mListItems.remove(location);
					adapter.notifyDataSetChanged();
				}
			});
			holder.onBind(position,getItem(position));
			// Adding the header count makes the stored position match the list's own row index.
			mHolderHelper.put(holder,position+lv.getHeaderViewsCount());
			return convertView;
		}

		@Override
		public ListItem getListItem(int index) {
			// Only rows currently attached to the list are searched, so off-screen items yield
			// null.
			int visibleCount = lv.getChildCount();
			for (int i = 0; i < visibleCount; i++) {
				View child = lv.getChildAt(i);
				if (child != null) {
					Object object = child.getTag();
					if (object instanceof VideoViewHolder) {
						VideoViewHolder viewHolder = (VideoViewHolder) object;
						if (mHolderHelper.get(viewHolder).intValue()==index){
							return viewHolder;
						}
					}

				}
			}
			return null;
		}

		@Override
		public int listItemSize() {
			return getCount();
		}
	}

	/**
	 * 获取渐变透明度
	 * @param dis
	 * @return
	 */
	public float getAlphaFloat(int dis){
		float alpha;

		// For example, 250 gives 0.5, and 500 or more gives 1.
		if(dis == 0){
			alpha = 0f;
		}else if(dis<500){
			alpha = (float) (dis*(1/500.0));
		}else{
			alpha = 1.0f;
		}

		return alpha;
	}

	/**
	 * 获取scrollY
	 * @return
	 */
	public int getScroolY(){
		View c = lv.getChildAt(0);
		if (c == null){
			return 0;
		}
		int firstVisiblePosition = lv.getFirstVisiblePosition();

		// Assumes every row is as tall as the first visible one and ignores its partial offset;
		// first visible position 3 with height 200 gives 600.
		return firstVisiblePosition * c.getHeight() ;
	}
	/**
	 * Nothing is done per scroll frame; paging and calculator work happen in onScrollStateChanged.
	 */
	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {

	}
}
