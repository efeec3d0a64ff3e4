/*
 * Plays a list of lecture audio items fetched from a server and shows the current item's cover,
 * details and a spinning animation. Playback itself runs in MyService, which is driven by intents
 * whose action string names the command. onCreate wires the views and listeners, then
 * getDataFromService loads the list, fills lists and song_list in the same index order, selects
 * item 0 and sends a play intent. The static position indexes both lists: grid taps and the
 * previous/next buttons move it, play refreshes the views, and a matching intent goes to the
 * service. Grid rows carry a like toggle that posts to the server and updates the bean only on
 * success, while sharing builds a play-page link from playURL and Img.
 */
package com.solderio.youeryuan.huiben.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.Play_JT_Data;
import com.solderio.youeryuan.bean.Play_JT_Data.TeacherSaidInfoBean;
import com.solderio.youeryuan.bean.Play_JT_Data.TeacherSaidListBean;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.huiben.play.MyService;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.view.MyGridView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Play_JT extends Activity implements OnClickListener ,OnCheckedChangeListener{

	private CheckBox btn_start;
	private ImageView btn_front ,btn_next;
	/**
	 * Public static, so code can reach them through the class without an instance; they are
	 * assigned in onCreate.
	 */
	public static SeekBar skbProgress;
    public static TextView tv_sumTime ,tv_currentTime ;
	private View view;
	ImageButton riv_head;
	TextView tv_name ,tv_zhuti ,tv_cishu ,tv_content ;
	private MyAdapter adapter;
	/**
	 * Index of the shown item, valid for both lists and song_list; it is set to 0 on load, to the
	 * tapped index on a grid click, and stepped by onClick.
	 */
	public static int position   ;
	private List<TeacherSaidListBean> lists   ;
	private ImageLoader loader;
	private ImageButton iv_bookLogo;
	private String ID ;
	private HttpUtils utils ;
	private String token ;
	private ImageButton ibtn ,ibtn_play_fen;
	/**
	 * Relative play paths filled in the same order as lists, so entry i belongs to lists item i;
	 * the full URL is formed by prefixing BOOK_PLAY_URL.
	 */
	public static  ArrayList<String> song_list ;
	Animation operatingAnim ;
	private TextView tv_xc;
	private ComponentName componentName ;
	private FrameLayout ll_play ;
	/**
	 * Bean of the row whose like button was tapped last; putZanFromSevice copies it to a local at
	 * once, so a later tap cannot change which bean an earlier callback updates.
	 */
	private TeacherSaidListBean items;
	
	private String bookname;
	private String playURL ;
	private String Img ;
	private String headImg ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//保持高亮屏幕
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity__play__jt);
		
		utils = new HttpUtils() ;
		// The token is read from preferences with a default of "00000" and is appended to every
		// request URL.
		token = PrefUtils.getString(this, "TOKEN", "00000");
		song_list = new ArrayList<String>() ;
		// A cache expiry of zero means GET responses are not reused from the HttpUtils cache, so
		// each load goes to the network.
		utils.configCurrentHttpCacheExpiry(0) ;
		
		loader =  ImageLoader.getInstance() ; 
		tv_xc = (TextView) findViewById(R.id.tv_xc);
		ibtn = (ImageButton) findViewById(R.id.ibtn_fanhui);
		ibtn_play_fen = (ImageButton) findViewById(R.id.ibtn_play_fen);
		ll_play = (FrameLayout) findViewById(R.id.ll_play);
		iv_bookLogo = (ImageButton)findViewById(R.id.iv_bookLogo);
		
		//控件初始化
		view = View.inflate(this, R.layout.view_jiangtang_play, null);
		// These header views belong to a separately inflated layout that is only attached to
		// ll_play in onSuccess, so they are filled but not visible until data arrives.
		riv_head = (ImageButton) view.findViewById(R.id.riv_head);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_zhuti = (TextView) view.findViewById(R.id.tv_zhuti);
		tv_cishu = (TextView) view.findViewById(R.id.tv_cishu);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		
		// The rotation runs at constant speed because of the linear interpolator. It is started
		// whenever an item is shown and cleared on pause.
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		//匀速转动
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		
		MyGridView gridview = (MyGridView) view.findViewById(R.id.gv_myjt);
		adapter = new MyAdapter();
		gridview.setAdapter(adapter);

		// 点播
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
				
				// The parameter shadows the static field, hence the qualified name here; the later
				// lists.get(position) calls use the parameter, which holds the same value.
				Activity_Play_JT.position = position ;
				ID = lists.get(Activity_Play_JT.position).getId() + "" ;
				playURL = song_list.get(Activity_Play_JT.position) ;
				Img = lists.get(Activity_Play_JT.position).getThumbnailimg() ;
				bookname = lists.get(Activity_Play_JT.position).getTitle() ;
				// Starting the service with the full URL of the tapped item begins its playback.
				// componentName is set in onCreate before any tap can arrive.
				Intent service = new Intent("service.play");
				service.setComponent(componentName);
				service.putExtra("song", GlobalContants.BOOK_PLAY_URL +playURL);
				startService(service);
				loader.displayImage(GlobalContants.BOOK +Img, iv_bookLogo);
				tv_content.setText(lists.get(position).getDescription());
				tv_name.setText(lists.get(position).getSpeakername());
				tv_zhuti.setText("主题："+lists.get(position).getThemename());
				tv_cishu.setText("播放："+lists.get(position).getSurf_count()+"次");
				// headImg comes from the single teacher info object, so every item shows the same
				// head image.
				loader.displayImage(GlobalContants.BOOK + headImg, riv_head);
				if (operatingAnim != null) {
					iv_bookLogo.startAnimation(operatingAnim);
				}
			}
		}); 
		
		skbProgress = (SeekBar)findViewById(R.id.skbProgress);
		btn_front =(ImageView) findViewById(R.id.btn_front);
		btn_next = (ImageView) findViewById(R.id.btn_next);
		btn_start = (CheckBox) findViewById(R.id.btn_start);
		tv_currentTime = (TextView) findViewById(R.id.tv_currentTime);
        tv_sumTime = (TextView) findViewById(R.id.tv_sumTime);
        
        btn_start.setOnCheckedChangeListener(this);
		componentName = new ComponentName(this, MyService.class);
        //给按钮设置监听
		btn_front.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		//分享
		ibtn_play_fen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShare() ;
				
			}
		});
		ibtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed() ;
				
			} 
		});
		
		// ID from the launching intent selects which list to load; a grid tap later overwrites it
		// with the tapped item's id.
		ID = getIntent().getStringExtra("ID") ;
		
		getDataFromService() ;
		
	}
	
	//下一首和上一首
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.btn_front:
			// With three items, a press at position 0 only shows the toast; at position 2 it moves
			// to 1, refreshes the views and sends service.front.
			if (position ==0) { 
				Toast.makeText(Activity_Play_JT.this, "前面没有了", Toast.LENGTH_SHORT).show() ; 
			}else {
				Activity_Play_JT.position -- ;
				play() ;
				// The intent carries no index or URL; only the action tells the service to step
				// back.
				Intent next = new Intent("service.front") ;
				next.setComponent(componentName);
				startService(next) ; 
			}
			break;
		case R.id.btn_next:
			// With three items, next is allowed while position is 0 or 1. If song_list is empty,
			// size minus one is -1, so position 0 also takes the toast branch.
			if (position >= song_list.size() - 1) {
				Toast.makeText(Activity_Play_JT.this, "已经是最后一首了", Toast.LENGTH_SHORT).show() ; 
			}else {
				Activity_Play_JT.position ++ ;
				play() ;
				Intent next = new Intent("service.next") ;
				next.setComponent(componentName);
				startService(next) ; 
			}
			break;
		default:
			break;
		}
		// This resets the button to the playing state. If it was checked (paused), this fires
		// onCheckedChanged with false, which sends service.restart and restarts the rotation; if
		// it was already unchecked, no callback runs.
		btn_start.setChecked(false);
	}
	
	//刷新当前位置的显示
	private void play() {
		bookname = lists.get(Activity_Play_JT.position).getTitle() ;
		playURL = song_list.get(Activity_Play_JT.position) ;
		Img = lists.get(Activity_Play_JT.position).getThumbnailimg() ;
		loader.displayImage(GlobalContants.BOOK + lists.get(position).getThumbnailimg(), iv_bookLogo);
		tv_content.setText(lists.get(position).getDescription());
		tv_name.setText(lists.get(position).getSpeakername());
		tv_zhuti.setText("主题："+lists.get(position).getThemename());
		tv_cishu.setText("播放："+lists.get(position).getSurf_count()+"次");
		loader.displayImage(GlobalContants.BOOK + headImg, riv_head);
		if (operatingAnim != null) {
			iv_bookLogo.startAnimation(operatingAnim);
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Only finishes; onDestroy then tells the service to stop.
		finish() ;
	}
	
	//暂停和继续
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked means paused. Checking sends service.pause and stops the rotation; unchecking
		// sends service.restart and starts it again.
		Intent intent = new Intent() ;
		intent.setComponent(componentName);
	        if (isChecked) {
	            intent.setAction("service.pause") ;
	            iv_bookLogo.clearAnimation();
	        }else {
				intent.setAction("service.restart") ;
				iv_bookLogo.startAnimation(operatingAnim);
			}
	        startService(intent) ;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
	}
	//从服务器获取信息
	private void getDataFromService() {
		// code=5026 selects the lecture list request. Token and ID are concatenated into the query
		// without encoding.
		String url = "http://app.readhouse.example:8080/ParentService/StudentBookHouseCtrl?Token="+token+"&code=5026&id="+ID ;
		utils.send(HttpMethod.GET, url, new RequestCallBack<String>() { 
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Whatever ll_play holds is removed before the header view is added, so a second
				// success would not add the view twice.
				ll_play.removeAllViews() ;
				Gson gson = new Gson() ;
				Play_JT_Data data = gson.fromJson(arg0.result, Play_JT_Data.class) ;
				lists = data.getTeacherSaidList() ;
				ll_play.addView(view) ;
				// Paths are appended in list order; for example, items A, B and C give song_list
				// entries 0, 1 and 2 that match them.
				for (int i = 0; i < lists.size(); i++) {
					song_list.add(lists.get(i).getPlayurl()) ;
				} 
				Img = lists.get(0).getThumbnailimg() ;
				bookname = lists.get(0).getTitle() ;
				playURL = song_list.get(0) ;
				// Resets the index to 0 to match the first item, which is played automatically
				// below.
				position = 0 ;
				tv_xc.setText(lists.get(0).getSchoolroomname()) ;
				tv_content.setText(lists.get(0).getDescription());
				tv_name.setText(lists.get(0).getSpeakername());
				tv_zhuti.setText("主题："+lists.get(0).getThemename());
				tv_cishu.setText("播放："+lists.get(0).getSurf_count()+"次");
				TeacherSaidInfoBean teahcerInfo = data.getTeacherSaidInfo();
				headImg = teahcerInfo.getHeadImg();
				loader.displayImage(GlobalContants.BOOK +headImg, riv_head);
				loader.displayImage(GlobalContants.BOOK + Img, iv_bookLogo);
				if (operatingAnim != null) {
					iv_bookLogo.startAnimation(operatingAnim); 
				}
				//开启服务
				Intent service = new Intent("service.play");
				service.setComponent(componentName);
				service.putExtra("song", GlobalContants.BOOK_PLAY_URL +playURL);
				// Playback of the first item starts as soon as the list arrives, without a tap.
				startService(service);
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure only a toast is shown; lists stays null, so the adapter reports zero
				// rows.
				ToastUtil3.showToast(Activity_Play_JT.this, "网络连接失败，请稍候再试");
			}
		});
		
	}

	
	/**
	 * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public ImageView iv_jt;
		public TextView tv_bookname ,tv_bookcont ,tv_zan ;
	}
	
	//讲堂列表适配器
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns zero until a load succeeds and sets lists.
			return lists == null ?  0 : lists.size();
		}

		@Override
		public TeacherSaidListBean getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The bean is final, so the like listener below captures this row's item even after
			// the row is recycled for another position.
			final TeacherSaidListBean info = getItem(position);
			View view = null;
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(Activity_Play_JT.this,
						R.layout.list_item_jiangtang_play, null);

				holder.iv_jt = (ImageView) view.findViewById(R.id.iv_jt);
				holder.tv_bookname = (TextView) view.findViewById(R.id.tv_bookname);
				holder.tv_bookcont = (TextView) view.findViewById(R.id.tv_bookcont);
				holder.tv_zan = (TextView) view.findViewById(R.id.tv_zan);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
				}
				loader.displayImage(GlobalContants.BOOK + info.getThumbnailimg(), holder.iv_jt) ;
				holder.tv_bookname.setText(info.getSchoolroomname());
				holder.tv_bookcont.setText(info.getSurf_count()+"次");
				holder.tv_zan.setText(info.getPraisecount()+"");
				//点赞
				if (info.getDidPraise() == 0) {
					//未点赞
					Drawable draw = getResources().getDrawable(R.drawable.jiangtangzan);
					// setCompoundDrawables uses the drawable's bounds as given, so the bounds must
					// be set to its intrinsic minimum size first. A didPraise of 0 shows the
					// not-liked icon; any other value shows the liked icon.
					draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
					holder.tv_zan.setCompoundDrawables(draw, null, null, null);
				}else {
					//已点赞
					Drawable draw1 = getResources().getDrawable(R.drawable.jiangtangzan1);
					draw1.setBounds(0, 0, draw1.getMinimumWidth(), draw1.getMinimumHeight());
					holder.tv_zan.setCompoundDrawables(draw1, null, null, null);
				}
				
				//给点赞按钮设置监听
				holder.tv_zan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The button stays disabled until the request finishes; each path in
						// putZanFromSevice (success, JSON error, failure) enables it again.
						v.setClickable(false);
						items = info ;
						putZanFromSevice((TextView) v) ;
						
					}
				});
				
		      return view;
			}
		}

	//向服务器发送点赞信息
	private void putZanFromSevice(final TextView view) {
		// A local copy keeps this request tied to the bean tapped now, even if the field changes
		// before the response.
		final TeacherSaidListBean items = this.items ;
		String type = null ;
		// The direction comes from the current state: 0 sends plus, and any other value sends
		// minus.
		if (items.getDidPraise() == 0) {
			type = "plus";
		}else {
			type = "minus" ;
		}
		// code=5027 is the like request, sent as a POST with its parameters in the query string.
		String url = "http://app.readhouse.example:8080/ParentService/StudentBookHouseCtrl?Token="+token+"&code=5027&id="+items.getId()+"&type="+type;
		utils.send(HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println(arg0.result);
				String result = arg0.result ;
				try {
					JSONObject json = new JSONObject(result) ;
					// getBoolean throws JSONException if success is missing or not a boolean,
					// which lands in the catch below.
					Boolean isSuccess = Boolean.valueOf(json.getBoolean("success")) ;
					if (isSuccess) {
						//判断点赞状态
						if(items.getDidPraise() == 0){
							//未点赞
							items.setDidPraise(1) ;
							// For example, a count of 5 with didPraise 0 becomes didPraise 1 and
							// count 6, with the liked icon.
							items.setPraisecount(items.getPraisecount()+1) ;
							Drawable draw = getResources().getDrawable(R.drawable.jiangtangzan1);
							draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
							view.setCompoundDrawables(draw, null, null, null); //设置左图标
						}else{
							items.setDidPraise(0) ;
							items.setPraisecount(items.getPraisecount()-1) ;
							Drawable draw1 = getResources().getDrawable(R.drawable.jiangtangzan);
							draw1.setBounds(0, 0, draw1.getMinimumWidth(), draw1.getMinimumHeight());
							view.setCompoundDrawables(draw1, null, null, null); //设置左图标
						}
						    // The bean is changed only on success, so a row rebuilt later shows
						    // the same count and icon.
						    view.setText(items.getPraisecount()+"") ;
					}else {
						//点赞失败
						ToastUtil3.showToast(Activity_Play_JT.this, "点赞失败，请稍候再试");
					}
					view.setClickable(true);
				} catch (JSONException e) {
					view.setClickable(true);
					ToastUtil3.showToast(Activity_Play_JT.this, "网络连接失败，请稍候再试");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				view.setClickable(true);
				ToastUtil3.showToast(Activity_Play_JT.this, "网络连接失败，请稍候再试");
			}
		});
		
	}
	
	//关闭服务
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Stopping goes through startService with the stop action, not stopService, so the
			// service handles it like its other commands.
			Intent intent = new Intent("service.stop") ;
			intent.setComponent(componentName); 
			startService(intent); 
		}
		
		//分享
		private void showShare() {
			// bookname stays null until a load succeeds or an item is tapped, so earlier presses
			// do nothing.
			if (bookname == null) {
				return;
			}
			// The SDK is initialised on each share before the one-key share dialog is built.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize();

			// title标题
			oks.setTitle(PrefUtils.getString(this, "SCHOOL", "") +"精彩课堂");
			// 标题的超链接
			oks.setTitleUrl(GlobalContants.HUIBEN_PLAY_URL +playURL+"&img="+Img+"&from=JCKT&Ceshi=JCKT");
			// text内容
			if (bookname.contains("《")) {
				// The title is wrapped in book-title marks unless it already contains one; for
				// example, Moon becomes 《Moon》.
				oks.setText(bookname); 
			}else{
				oks.setText("《" +bookname+"》");
			}
			// imageUrl封面图片
			oks.setImageUrl(GlobalContants.BOOK +Img);
			// url字段
			oks.setUrl(GlobalContants.HUIBEN_PLAY_URL +playURL+"&img="+Img+"&from=JCKT&Ceshi=JCKT");
			// comment评论文本
			oks.setComment("我是测试评论文本");
			// site是分享此内容的网站名称
			oks.setSite("阳光书屋");
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://www.kidstory.example");
			// 启动分享GUI
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo()); 
			oks.show(this);
		}
		//自定义分享内容
		public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
			/**
			 * Adjusts the content for each platform just before sending. book is built with the
			 * same bracket rule that showShare uses.
			 */
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				String book = null ; 
				if (bookname.contains("《")) {
					book = bookname ; 
				}else{
					book = "《" +bookname+"》" ;
				}
				// For Sina Weibo, the text is replaced by the play-page link; for WeChat Moments,
				// only the title is set to the book name. Other platforms keep the content set in
				// showShare.
				if (SinaWeibo.NAME.equals(platform.getName())) {
					if (TextUtils.isEmpty(book)) {
						paramsToShare.setText("刚在阳光书屋看到的，分享之" +GlobalContants.HUIBEN_PLAY_URL +playURL+"&img="+Img+"&from=JCKT&Ceshi=JCKT");
					}else {
						if (book.length() > 40) {
							book = book.substring(40);
						}
						paramsToShare.setText(GlobalContants.HUIBEN_PLAY_URL +playURL+"&img="+Img+"&from=JCKT&Ceshi=JCKT");
					} 
				}else if (WechatMoments.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(book);
				}
			}
		}
		
	}
