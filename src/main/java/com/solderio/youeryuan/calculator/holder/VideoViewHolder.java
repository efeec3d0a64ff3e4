/*
 * Binds one feed post that carries a video to a list row, and handles its like, comment, delete
 * and share actions. onBind splits the post's picture list into a video name and a thumbnail name.
 * Glide shows the thumbnail in the cover, and downloads the video file into a progress target,
 * which reports back through videoResourceReady. Playback starts only once the row is both active
 * (setActive) and holds a local file, whichever comes last. The cover then fades out, and
 * videoStopped restores it. The like, comment and delete actions post form requests and patch the
 * bound DongTaiInfo and the row's views when the server replies.
 */
package com.solderio.youeryuan.calculator.holder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.info.DPingLunInfo;
import com.solderio.youeryuan.bean.info.DongTaiInfo;
import com.solderio.youeryuan.calculator.visibility.items.ListItem;
import com.solderio.youeryuan.calculator.widget.TextureVideoView;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.myactivity.ScreenFullVideoActivity;
import com.solderio.youeryuan.utils.BaseApplication;
import com.solderio.youeryuan.utils.DateDetai;
import com.solderio.youeryuan.utils.FaceConversionUtil;
import com.solderio.youeryuan.utils.ImagerLoaderUtil;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.view.CircularProgressBar;
import com.solderio.youeryuan.view.TextMyViewPL;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoViewHolder extends BaseViewHolder<VideoItem> implements VideoLoadMvpView,
		ViewPropertyAnimatorListener, ListItem, View.OnClickListener {

	private static final String TAG = "ListItem";
	private static final boolean SHOW_LOGS = false;
	/**
	 * The three play states: IDLE after a bind, ACTIVED while the visibility calculator marks the
	 * row active, and DEACTIVED after it leaves.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVED = 1;
	private static final int STATE_DEACTIVED = 2;
	String mVideoimage;
	private String token;
	private int videoState = STATE_IDLE;
	/**
	 * Local file of the downloaded video, or null until videoResourceReady delivers one; reset
	 * clears it on every bind.
	 */
	private String videoLocalPath;
	private int xdId;
	private Activity contextActivity;
	private LinearLayout llxc, ll_zan, ll_pinglun;

	private TextView tvname, tvtime, tvzan, tvcontext;
	private ImageButton ivhead, ivbutdel;
	private ImageView ivbutzan;
	private ArrayList<DPingLunInfo> comments2;
	/**
	 * The post currently bound; click handlers read this field when they run, so they always act
	 * on the latest bind.
	 */
	private DongTaiInfo item;
	private PopupWindow pop;
	private String PLURL;
	public TextureVideoView videoView;
	public CircularProgressBar progressBar;
	public ImageView videoCover;
	private ImagerLoaderUtil loader;
	private final VideoLoadTarget videoTarget;
	private final VideoProgressTarget progressTarget;
	/**
	 * viewpop is the inflated comment-input layout that the popup shows.
	 */
	private View viewprent, viewpop;
	/**
	 * Id of the post being liked or commented on, set when the like or comment bar is clicked and
	 * sent as the dynimicId body parameter.
	 */
	private int idid;
	private String neirong;
	private LinearLayout ll_fenxiang;
	private String xsXming;
	private EditText etcontext;
	private RelativeLayout parent;
	private Button btnpl;
	/**
	 * The whole post list from the bound VideoItem, indexed by adapter position and handed to
	 * removePost after a delete.
	 */
	private ArrayList<DongTaiInfo> dongTaiInfo;
	private AlertDialog dialog;

	public VideoViewHolder(View view, final Activity contextActivity) {
		super(view);
		this.contextActivity = contextActivity;
		// The token is read once per holder and appended to every request URL below.
		token = PrefUtils.getString(BaseApplication.applicationContext, "TOKEN", "00000");
		llxc = (LinearLayout) view.findViewById(R.id.ll_xc);
		// Compared with each post's userId in onBind to decide whether the delete button is shown.
		xdId = PrefUtils.getInt(BaseApplication.applicationContext, "XSID", 0);
		ll_zan = (LinearLayout) view.findViewById(R.id.ll_zan);
		ll_pinglun = (LinearLayout) view.findViewById(R.id.ll_pinglun);
		tvname = (TextView) view.findViewById(R.id.tv_xc_namee);
		tvtime = (TextView) view.findViewById(R.id.tv_xc_time);
		tvzan = (TextView) view.findViewById(R.id.tv_xc_zan);
		tvcontext = (TextView) view.findViewById(R.id.tv_dt_content);
		ivhead = (ImageButton) view.findViewById(R.id.iv_head_head_head);
		ivbutzan = (ImageView) view.findViewById(R.id.ib_xc_zan);
		ivbutdel = (ImageButton) view.findViewById(R.id.ib_xc_del);
		videoView = (TextureVideoView) view.findViewById(R.id.video_view);
		progressBar = (CircularProgressBar) view.findViewById(R.id.video_progress);
		videoCover = (ImageView) view.findViewById(R.id.video_cover);
		loader = ImagerLoaderUtil.getInstance(contextActivity);
		// The video surface stays transparent until videoBeginning, so the cover image is what the
		// user sees first.
		videoView.setAlpha(0);

		// videoTarget receives load results through this holder's VideoLoadMvpView methods, and
		// progressTarget wraps it so it can also drive the circular progress bar.
		videoTarget = new VideoLoadTarget(this);
		videoView.setOnClickListener(this);
		progressTarget = new VideoProgressTarget(videoTarget, progressBar);
		if (pop == null) {
			pop = new PopupWindow(contextActivity);
		}

		ll_fenxiang = (LinearLayout) view.findViewById(R.id.ll_fenxiang);
		viewpop = View.inflate(contextActivity, R.layout.edittext_pop, null);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, with outside touch enabled, a tap outside the
		// popup dismisses it; ADJUST_RESIZE keeps the input above the soft keyboard.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置菜单的布局
		pop.setContentView(viewpop);
		xsXming = PrefUtils.getString(contextActivity, "jiazhangname", null);
		parent = (RelativeLayout) viewpop.findViewById(R.id.parent);
		etcontext = (EditText) viewpop.findViewById(R.id.et_sendmessage);
		btnpl = (Button) viewpop.findViewById(R.id.btn_send);

		// The popup's root layout dismisses the popup when tapped, which acts as a cancel.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				pop.dismiss();
			}
		});
		btnpl.setOnClickListener(new View.OnClickListener() {

			private RequestParams params;

			@Override
			public void onClick(View v) {

				// The text is trimmed, so input made only of spaces counts as empty and is
				// rejected with a toast.
				neirong = etcontext.getText().toString().trim();
				if (TextUtils.isEmpty(neirong)) {
					Toast.makeText(contextActivity, "请输入内容", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The comment is appended at once to comments2, which aliases the post's own
					// comment list when it was set by the comment bar. The next bind therefore
					// shows it without waiting for the server.
					DPingLunInfo info = new DPingLunInfo();
					info.setContents(neirong);
					info.setName(xsXming);
					if (comments2 != null) {
						comments2.add(info);
					}
					// PLURL must be assigned before getDataFromServer, which reads this field as
					// the request URL.
					PLURL = "http://app.kindergarten.example:8080/ParentService/ParentController?Token=" + token
							+ "&neededdata=Dynamic&Type=comments";

					params = new RequestParams("UTF-8");
					params.setHeader("Content-Type",
							"application/x-www-form-urlencoded; charset=utf-8");
					params.addBodyParameter("dynimicId", idid + "");
					params.addBodyParameter("comments", neirong);
					params.addBodyParameter("textIsNull", "1");

					// The field is cleared and the popup dismissed straight away; the callback
					// dismisses again only if the popup is still showing.
					getDataFromServer(params);
					etcontext.setText("");
					pop.dismiss();
				}
			}
		});
	}

	/**
	 * Returns the row to a clean state for recycling: stops playback, forgets the previous file so
	 * setActive cannot replay it, and brings the cover back.
	 */
	private void reset() {
		videoState = STATE_IDLE;

		videoView.stop();
		videoLocalPath = null;
		videoStopped();
	}

	@Override
	public void onBind(final int position, VideoItem object) {
		// Any player the listener is tracking is stopped first, so a recycled row cannot keep
		// playing the previous post's video.
		if (onStopVedioPlayListener != null) {
			onStopVedioPlayListener.stopPlay(videoView);
		}
		reset();
		dongTaiInfo = object.getDongTaiInfo();
		item = dongTaiInfo.get(position);
		String video = "";
		String video_image = "";
		// The first entry is the video if it contains ".mp4", and the second is the thumbnail, or
		// the other way round. Example: "a.mp4,a.jpg" gives video "a.mp4" and image "a.jpg". A
		// lone "a.jpg" gives image "a.jpg" and leaves video empty, because the out-of-range index
		// is caught.
		String[] split = item.getPics().split(",");
		if (split[0].contains(".mp4")) {
			video = split[0];
			try {
				video_image = split[1];
			} catch (Exception e) {
			}
		} else {
			video_image = split[0];
			try {
				video = split[1];
			} catch (Exception e) {
			}

		}

		ArrayList<DPingLunInfo> comments = item.getComments();
		// Teacher posts ("Y") load from the BOOK base under dianpingnew, and other posts load from
		// the photo base under dynamic plus the publisher id. When the flag is null, neither cover
		// nor video is loaded for this bind.
		if (item.getIsteacherpublish() != null) {

			if (!item.getIsteacherpublish().equals("Y")) {

				// The target is given the video URL before the load starts.
				progressTarget.setModel(GlobalContants.getPhoto(contextActivity)
						+ "dynamic/" + item.getWhodid() + "/" + video);
				Glide.with(itemView.getContext())
						.load(GlobalContants.getPhoto(contextActivity) + "dynamic/" + item.getWhodid() + "/thumbnail/" + video_image)
						.placeholder(new ColorDrawable(0xffdcdcdc))
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(videoCover);
				// The video itself is fetched through the OkHttp loader as a File, so
				// progressTarget gets a local file path that the player can open.
				Glide.with(itemView.getContext())
					.using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
					.load(new GlideUrl(GlobalContants.getPhoto(contextActivity)
							+ "/dynamic/" + item.getWhodid() + "/" + video))
					.as(File.class)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(progressTarget);
			} else {
				System.out.println(GlobalContants.BOOK + "/dianpingnew/" + video);
				progressTarget.setModel(GlobalContants.BOOK + "/dianpingnew/" + video);
				Glide.with(itemView.getContext())
						.load(GlobalContants.BOOK + "/dianpingnew/thumbnail/" + video_image)
						.placeholder(new ColorDrawable(0xffdcdcdc))
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(videoCover);
				Glide.with(itemView.getContext())
						.using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
						.load(new GlideUrl(GlobalContants.BOOK + "/dianpingnew/" + video))
						.as(File.class)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(progressTarget);
			}
		}
		// 评论

		llxc.removeAllViews();

		try {
			llxc.removeAllViews();
			// A null comment list leaves the container's visibility as it was; an empty list hides
			// it.
			if (comments != null) {
				if (comments.size() != 0) {
					llxc.setVisibility(View.VISIBLE);
					for (int j = 0; j < comments.size(); j++) {
						// Each comment becomes its own row view showing "name:" followed by the
						// content, with face codes turned into images by FaceConversionUtil.
						TextMyViewPL otherViewPl = new TextMyViewPL(
								BaseApplication.applicationContext);
						otherViewPl.setTextViewName(comments.get(j).name + ":");
						otherViewPl.setTextViewContext(FaceConversionUtil.getInstace().getExpressionString(
								BaseApplication.applicationContext, comments.get(j).contents));
						llxc.addView(otherViewPl);
					}
				} else {
					llxc.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The delete button is hidden on every bind and shown again only when the stored XSID
		// equals the post's userId.
		ivbutdel.setVisibility(View.INVISIBLE);
		// A wetherZan of "1" means the current user already liked the post, which selects the
		// filled heart; any other value selects the outline.
		if (item.getWetherZan().equals("1")) {
			tvzan.setText("赞  " + item.praiseCount);
			ivbutzan.setBackgroundResource(R.drawable.xc_xin2);
		} else {
			tvzan.setText("赞  " + item.praiseCount);
			ivbutzan.setBackgroundResource(R.drawable.xc_xin);
		}
		// 头像
		loader.displayMyImage(GlobalContants.getStudentHead(contextActivity)
				+ item.headImg, ivhead, R.drawable.app_icon);
		if (xdId == item.userId) {
			ivbutdel.setVisibility(View.VISIBLE);
		}

		// 正文
		String contexts = item.contents;
		// Body text is hidden when it is blank or equals the marker string; a null contents field
		// would throw here.
		if (TextUtils.isEmpty(contexts.trim()) || contexts.equals("不存在!@")) {
			tvcontext.setVisibility(View.GONE);
		} else {
			tvcontext.setVisibility(View.VISIBLE);
			SpannableString express = FaceConversionUtil.getInstace().getExpressionString(
					BaseApplication.applicationContext, contexts);
			tvcontext.setText(express);
		}
		// 时间
		String displayTime = DateDetai.formatDisplayTime(item.insertTimeStr,
				"yyyy-MM-dd HH:mm:ss");
		tvtime.setText(displayTime);
		tvname.setText(item.name);

		ll_zan.setOnClickListener(new View.OnClickListener() {
			RequestParams params;

			@Override
			public void onClick(final View arg0) {

				// The request asks the server to undo the like ("minus") when wetherZan is "1" and
				// to add it ("plus") otherwise.
				final String wetherZan = item.getWetherZan();
				idid = item.id;
				params = new RequestParams();
				params.addBodyParameter("dynimicId", idid + "");
				if (wetherZan.equals("1")) {
					params.addBodyParameter("Type", "minus");
				} else {
					params.addBodyParameter("Type", "plus");
				}
				getDataFromServerZAN(params, wetherZan, arg0);
				// The like bar stays disabled until the request finishes, so repeated taps cannot
				// send overlapping plus or minus requests.
				arg0.setEnabled(false);

			}

			private long mExitTime;
		});
		// 删除
		ivbutdel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The neutral button labelled as confirm deletes the post, and the positive button
				// only closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(contextActivity);
				builder.setTitle("提醒");
				builder.setMessage("您确定要删除此条动态吗？");
				builder.setNeutralButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dDelComments(item.id);
					}
				});
				builder.setPositiveButton("取消",new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
			builder.show();

			}


		});

		// 评论
		ll_pinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// idid and comments2 are taken from the post bound at click time, so the send
				// button posts against this post and appends to its list.
				idid = item.id;
				comments2 = item.comments;

				pop.showAtLocation(arg0, Gravity.BOTTOM, 0, 0);
				etcontext.requestFocus();
				InputMethodManager m = (InputMethodManager) etcontext.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is toggled after focus moves to the input so that typing can begin
				// right away.
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		ll_fenxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showShare();
			}
		});
	}

	/**
	 * Posts the comment form to PLURL. A failure or any reply closes the popup. A flag of 1 also
	 * clears the input, and a reply that fails to parse is only printed.
	 */
	private void getDataFromServer(RequestParams params2) {

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, PLURL,
				params2, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pop.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						try {
							JSONObject object = new JSONObject(result);
							int flag = object.getInt("flag");
							if (flag == 1) {
								etcontext.setText("");
								pop.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// A reply with a flag other than 1 still closes a popup that is showing.
						if (pop != null && pop.isShowing()) {
							pop.dismiss();
							etcontext.setText("");
						}
					}
				});
	}

	private void cancelAlphaAnimate(View view) {
		ViewCompat.animate(view).cancel();
	}

	private void startAlphaAnimate(View view) {
		// This holder is the animation listener, so onAnimationEnd hides the cover once it has
		// faded to transparent.
		ViewCompat.animate(view).setListener(this).alpha(0);
	}

	@Override
	public TextureVideoView getVideoView() {
		return videoView;
	}

	@Override
	public void videoBeginning() {
		// The video surface is shown first and the cover fades over it; any fade already running
		// is cancelled so that the new one starts from the current alpha.
		videoView.setAlpha(1);
		cancelAlphaAnimate(videoCover);
		startAlphaAnimate(videoCover);
	}

	@Override
	public void videoStopped() {
		// The fade is cancelled before alpha is reset, so an unfinished fade cannot later hide the
		// cover through onAnimationEnd.
		cancelAlphaAnimate(videoCover);
		videoView.setAlpha(0);
		videoCover.setAlpha(1f);
		videoCover.setVisibility(View.VISIBLE);
	}

	@Override
	public void videoResourceReady(String videoLocalPath) {
		this.videoLocalPath = videoLocalPath;
		if (videoLocalPath != null) {
			videoView.setVideoPath(videoLocalPath);
			if (videoState == STATE_ACTIVED) {
				videoView.start();
			}
		}
	}

	@Override
	public void videoPrepared(MediaPlayer mediaPlayer) {
	}

	@Override
	public void setActive(View newActiveView, int newActiveViewPosition) {
		// The state is recorded even without a file, so videoResourceReady can start playback when
		// the download completes.
		videoState = STATE_ACTIVED;
		if (videoLocalPath != null) {
			videoView.setVideoPath(videoLocalPath);
			videoView.start();
		}

	}

	@Override
	public void deactivate(View currentView, int position) {
		videoState = STATE_DEACTIVED;
		videoView.stop();
		videoStopped();
	}

	@Override
	public void onAnimationStart(View view) {
	}

	@Override
	public void onAnimationEnd(View view) {
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationCancel(View view) {
	}

	@Override
	public void onClick(View view) {
		// The inline player is muted, and the full-screen activity receives the local file path,
		// which is null if the download has not finished.
		videoView.mute();
		Intent intent = new Intent();
		intent.setClass(contextActivity, ScreenFullVideoActivity.class);
		intent.putExtra("video_path", videoLocalPath);
		contextActivity.startActivity(intent);
	}

	//分享
	private void showShare() {
		ShareSDK.initSDK(contextActivity);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		//设置分享内容
		oks.setTitle(" ");
		oks.setTitleUrl("http://app.kindergarten.example:8080//xmanager/sharing/index.do?id=" + item.getId());
		// An empty text falls back to a fixed sharing phrase; the title URL and the link both
		// point at the sharing page for this post's id.
		if (android.text.TextUtils.isEmpty(item.getContents())) {
			oks.setText("刚在示例园看到的，分享之");
		}else {
			oks.setText("" + item.getContents());
		}
		oks.setImageUrl("http://app.kindergarten.example:8080/image/common/androidsharedefault.png");
		oks.setUrl("http://app.kindergarten.example:8080//xmanager/sharing/index.do?id=" + item.getId());
		oks.setComment("");
		oks.setSite("示例园");
		oks.setSiteUrl("http://www.parent-site.example");

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// 启动分享GUI
		oks.show(contextActivity);
	}

	/**
	 * Adjusts the shared content per platform: SinaWeibo gets text with the link appended, and
	 * WechatMoments gets the post text as its title.
	 */
	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			if (SinaWeibo.NAME.equals(platform.getName())) {
				if (android.text.TextUtils.isEmpty(item.getContents())) {
					paramsToShare.setText("刚在示例园看到的，分享之" + "http://app.kindergarten.example:8080//xmanager/sharing/index.do?id=" + item.getId());

				}else {
					String substring = "";
					//整理文字　40字后面的字去掉
					if (item.getContents().length()>40){
						substring = item.getContents().substring(0, 40);
					}else {
						substring = item.getContents();
					}
					String share = substring + "http://app.kindergarten.example:8080//xmanager/sharing/index.do?id=" + item.getId();
					paramsToShare.setText(share);
				}
			}else if (WechatMoments.NAME.equals(platform.getName())){
				if (android.text.TextUtils.isEmpty(item.getContents())) {
					paramsToShare.setTitle("刚在示例园看到的，分享之");
				}else {
					paramsToShare.setTitle("" + item.getContents());
				}
			}
		}
	}

	/**
	 * Sends the like toggle. likedItem holds the post that was clicked, so a reply that comes
	 * after the row has been rebound still updates that post's model but skips the views.
	 */
	private void getDataFromServerZAN(RequestParams params, String wetherZan, View arg0) {
		String path = "http://app.kindergarten.example:8080/ParentService/ParentController?Token=" + token + "&neededdata=Dynamic";
		final View zanView = arg0;
		final DongTaiInfo likedItem = item;

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, path, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						zanView.setEnabled(true);

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg) {
						// A reply rejected by accepted changes nothing and only re-enables the
						// like bar.
						if (!accepted(arg.result, contextActivity)) {
							zanView.setEnabled(true);
							return;
						}
						// Example: praiseCount 5 with wetherZan "1" becomes 4 and "0"; with "0" it
						// becomes 6 and "1".
						if (wetherZan.equals("1")) {
							likedItem.setPraiseCount(likedItem.getPraiseCount() - 1);
							if (item == likedItem) {
								tvzan.setText("赞   " + likedItem.getPraiseCount());
								ivbutzan.setBackgroundResource(R.drawable.xc_xin);
							}
							likedItem.setWetherZan("0");
						} else {
							if (item == likedItem) {
								ivbutzan.setBackgroundResource(R.drawable.xc_xin2);
							}
							likedItem.setPraiseCount(likedItem.getPraiseCount() + 1);
							if (item == likedItem) {
								tvzan.setText("赞   " + likedItem.getPraiseCount());
							}
							likedItem.setWetherZan("1");
						}
						// arg0 here is the clicked view passed in, not the callback's response; it
						// is re-enabled after either branch.
						arg0.setEnabled(true);
					}
				});
	}

	//删除动态
	private void dDelComments(int id) {
		String url = "http://app.kindergarten.example:8080/ParentService/ParentController?Token="
				+ token + "&neededdata=Dynamic&Type=delete";
		HttpUtils utils = new HttpUtils();


		RequestParams params = new RequestParams("UTF-8");
		params.setHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		params.addBodyParameter("dynimicId", id + "");

		utils.send(HttpRequest.HttpMethod.POST, url,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

						Toast.makeText(BaseApplication.applicationContext, "删除失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (!accepted(result, contextActivity)) {
							Toast.makeText(BaseApplication.applicationContext, "删除失败", Toast.LENGTH_SHORT).show();
							return;
						}
						Toast.makeText(BaseApplication.applicationContext, "删除成功", Toast.LENGTH_SHORT).show();

						System.out.println("删除成功" + result);
						removePost(dongTaiInfo, id);
					}
				});

	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(contextActivity);
		final View view = View.inflate(contextActivity,
				R.layout.dialog_setup_videoplay, null);
		TextureVideoView video_view = (TextureVideoView) view.findViewById(R.id.video_view);
		video_view.setVideoPath(videoLocalPath);
		video_view.start();
		builder.setView(view);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Reads a representative frame from a local video file. The retriever is released in finally,
	 * so it is freed even when setDataSource throws, and that exception still reaches the caller.
	 */
	public static Bitmap getVideoThumbnail(String videoPath) {
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		try {
			media.setDataSource(videoPath);
			return media.getFrameAtTime();
		} finally {
			try {
				media.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
