/*
 * Binds one post from a TextItem's list into a feed row, covering author, time, avatar, like count
 * and state, emoticon text and its nested comments. The constructor builds one bottom popup with a
 * comment box. Tapping a row's comment area stores that post's id and comment list in shared
 * fields (idid, comments2), so the popup's send button posts to that post. Likes are toggled by a
 * POST, with the tapped view disabled until the response. Delete appears only on the user's own
 * posts and calls removePost once the server accepts it. Sharing goes through ShareSDK's one-key
 * dialog, with per-platform text.
 */
package com.solderio.youeryuan.calculator.holder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.info.DPingLunInfo;
import com.solderio.youeryuan.bean.info.DongTaiInfo;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.BaseApplication;
import com.solderio.youeryuan.utils.DateDetai;
import com.solderio.youeryuan.utils.FaceConversionUtil;
import com.solderio.youeryuan.utils.ImagerLoaderUtil;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.view.TextMyViewPL;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields item, idid, comments2 and dongTaiInfo are rewritten by each bind or click, so any
 * listener or network callback reads whichever post is current when it runs, not when it was
 * created.
 */
public class TextViewHolder extends BaseViewHolder<TextItem> {
    private ImagerLoaderUtil loader;
    private String token;
    private TextView tvname, tvtime, tvzan, tvcontext;
    /**
     * Stored child id, read once at construction with default 0; onBind compares it with
     * item.userId to decide whether the delete button is shown.
     */
    private int xdId;
    private LinearLayout llxc, ll_zan, ll_pinglun,ll_fenxiang;
    private ImageButton ivhead, ivbutdel;
    private ImageView ivbutzan;

    /**
     * Post set by the latest onBind; the like callback compares against it to see whether the row
     * still shows the post it updated.
     */
    private DongTaiInfo item;
    /**
     * Id of the post the next comment or like is sent for; set in the comment and like click
     * handlers.
     */
    private int idid;
    private Activity contextActivity;
    /**
     * Comment list of the post whose popup was last opened; a sent comment is appended to it
     * locally.
     */
    private ArrayList<DPingLunInfo> comments2;
    //评论
    private PopupWindow pop;
    private EditText etcontext;
    private Button btnpl;
    private View viewpop;
    private String neirong;
    /**
     * Built on each send and read by getDataFromServer, so it must be assigned before that call.
     */
    private String PLURL;
    private RelativeLayout parent;
    private String xsXming;
    private ArrayList<DongTaiInfo> dongTaiInfo;
    
    public TextViewHolder(View itemView, final Activity contextActivity) {
        super(itemView);
        this.contextActivity = contextActivity;
        llxc = (LinearLayout) itemView.findViewById(R.id.ll_xc);
        //获取小朋友id
        xdId = PrefUtils.getInt(BaseApplication.applicationContext,"XSID",0);
        ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
        ll_pinglun = (LinearLayout) itemView.findViewById(R.id.ll_pinglun);
        tvname = (TextView) itemView.findViewById(R.id.tv_xc_namee);
        tvtime = (TextView) itemView.findViewById(R.id.tv_xc_time);
        tvzan = (TextView) itemView.findViewById(R.id.tv_xc_zan);
        tvcontext = (TextView) itemView.findViewById(R.id.tv_dt_content);
        ivhead = (ImageButton) itemView.findViewById(R.id.iv_head_head_head);
        ivbutzan = (ImageView) itemView.findViewById(R.id.ib_xc_zan);
        ivbutdel = (ImageButton) itemView.findViewById(R.id.ib_xc_del);
        loader = ImagerLoaderUtil.getInstance(contextActivity);
        // Token read once and appended as a query parameter to every request URL this holder
        // sends.
        token = PrefUtils.getString(BaseApplication.applicationContext,"TOKEN","00000");

        // Both fields are reassigned below to the popup's own views, and the listeners and the
        // comment callback act on those.
        etcontext = (EditText) itemView.findViewById(R.id.et_sendmessage);
        btnpl = (Button) itemView.findViewById(R.id.btn_send);
        ll_fenxiang = (LinearLayout) itemView.findViewById(R.id.ll_fenxiang);

        if (pop == null) {
            pop = new PopupWindow(contextActivity);
        }
        viewpop = View.inflate(contextActivity, R.layout.edittext_pop, null);
        // 设置宽高
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets setOutsideTouchable take effect, so a touch outside the popup
        // closes it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置外部可以点击
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // ADJUST_RESIZE makes the window shrink above the soft keyboard, keeping the input box
        // visible.
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setContentView(viewpop);
        // Parent name, default null, used as the author of locally added comments.
        xsXming = PrefUtils.getString(contextActivity, "jiazhangname",null);

        //评论

        parent = (RelativeLayout) viewpop.findViewById(R.id.parent);
        etcontext = (EditText) viewpop.findViewById(R.id.et_sendmessage);
        btnpl = (Button) viewpop.findViewById(R.id.btn_send);

        // Tapping the popup's root layout closes it without sending.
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
                // Trimmed first, so whitespace-only input counts as empty and only shows the
                // toast.
                neirong = etcontext.getText().toString().trim();
                if (TextUtils.isEmpty(neirong)) {
                    Toast.makeText(contextActivity, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The new comment is added to the shared list before the request goes out, so
                    // it shows the next time this post is bound; if no popup was opened yet,
                    // comments2 is null and nothing is added.
                    DPingLunInfo comments1 = new DPingLunInfo();
                    comments1.setContents(neirong);
                    comments1.setName(xsXming);
                    if (comments2 != null) {
                        comments2.add(comments1);
                    }

                    ///请求网络
                    PLURL = "http://app.school-service.example:8080/ParentService/ParentController?Token="+token+"&neededdata=Dynamic&Type=comments";
                    // UTF-8 request params with an explicit form content type, so the comment text
                    // and id are sent as url-encoded UTF-8 body fields.
                    params = new RequestParams("UTF-8");
                    params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    params.addBodyParameter("dynimicId", idid + "");
                    params.addBodyParameter("comments", neirong);
                    params.addBodyParameter("textIsNull", "1");
                    getDataFromServer(params);
                    // The box is cleared and the popup closed right away; the response callback
                    // does the same again if the popup is still showing.
                    etcontext.setText("");
                    pop.dismiss();
                }
            }

        });
    }

    @Override
    public void onBind(final int position, TextItem data) {
        // Cleared first because rows are recycled and would otherwise keep the previous post's
        // comment views.
        llxc.removeAllViews();
        dongTaiInfo = data.getDongTaiInfo();
        item = dongTaiInfo.get(position);
            ArrayList<DPingLunInfo> comments = item.getComments();
            if (comments != null) {
                try {
                    llxc.removeAllViews();
                    if (comments.size() != 0) {
                        llxc.setVisibility(View.VISIBLE);
                        // One TextMyViewPL per comment, showing "name:" and the content converted
                        // to a SpannableString with emoticons; three comments give three child
                        // views.
                        for (int i = 0; i < comments.size(); i++) {
                            TextMyViewPL pl = new TextMyViewPL(contextActivity);
                            pl.setTextViewName(comments.get(i).name + ":");
                            FaceConversionUtil faceConversionUtil = FaceConversionUtil.getInstace();
                            SpannableString expressionString = faceConversionUtil.getExpressionString(contextActivity, comments.get(i).contents);
                            pl.setTextViewContext(expressionString);
                            llxc.addView(pl);
                        }

                    } else {
                        llxc.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Hidden by default because the view is reused, then shown below only when xdId equals
            // the post's userId.
            ivbutdel.setVisibility(View.INVISIBLE);
            //点过赞就加颜色
            if (item.getWetherZan().equals("1")) {
                tvzan.setText("赞  " + item.praiseCount);
                ivbutzan.setBackgroundResource(R.drawable.xc_xin2);
            } else {
                tvzan.setText("赞  " + item.praiseCount);
                ivbutzan.setBackgroundResource(R.drawable.xc_xin);
            }

            // Avatar URL is the student head base path plus headImg, with the app icon as
            // placeholder.
            loader.displayMyImage(GlobalContants.getStudentHead(contextActivity) + item.headImg, ivhead, R.drawable.app_icon);
            if (xdId == item.userId){
            ivbutdel.setVisibility(View.VISIBLE);
        }
            //显示内容
            String contents = item.contents;
            // contents must be non-null; the text view is hidden when it is blank after trimming
            // or equals the marker string.
            if (!TextUtils.isEmpty(contents.trim()) && !contents.equals("不存在!@")) {
                tvcontext.setVisibility(View.VISIBLE);
                FaceConversionUtil faceConversionUtil = FaceConversionUtil.getInstace();
                SpannableString expressionString = faceConversionUtil.getExpressionString(BaseApplication.applicationContext, contents);
                tvcontext.setText(expressionString);
            } else {
                tvcontext.setVisibility(View.GONE);
            }

            // insertTimeStr is parsed with this pattern and turned into display text by DateDetai.
            String time = DateDetai.formatDisplayTime(item.insertTimeStr,"yyyy-MM-dd HH:mm:ss");
            tvtime.setText(time);
            tvname.setText(item.name);


            //点赞
            ll_zan.setOnClickListener(new View.OnClickListener() {
                RequestParams params;
                private long mExitTime;

                @Override
                public void onClick(View v) {
                    // State is read at click time: "1" sends Type=minus, anything else Type=plus.
                    String wetherZan = item.getWetherZan();
                    idid = item.id;

                    params = new RequestParams();
                    params.addBodyParameter("dynimicId", idid + "");
                    if (wetherZan.equals("1")) {
                        params.addBodyParameter("Type", "minus");
                    } else {
                        params.addBodyParameter("Type", "plus");
                    }
                    // The clicked view is handed to the request so its callback can re-enable it
                    // on success, rejection or failure.
                    getDataFromServerZAN(params, wetherZan,v);
                    // 请求完成前禁止重复点击
                    v.setEnabled(false);

                }
            });

            //删除动态
            ivbutdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(contextActivity);
                    builder.setTitle("提醒");
                    builder.setMessage("确定删除吗");
                    // Confirm sits on the neutral button and cancel on the positive one; cancel
                    // only closes the dialog.
                    builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads item.id when confirming, so it deletes the post bound at that
                            // moment.
                            dDelComments(item.id);
                        }
                    });
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            });


            //评论
            ll_pinglun.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sets the shared target before the popup is shown; the send handler uses
                    // these values.
                    idid = item.id;
                    comments2 = item.comments;
                    pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    etcontext.requestFocus();
                    //显示软键盘
                    InputMethodManager inputManager = (InputMethodManager) etcontext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard, which opens it here because the popup has just
                    // taken focus.
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

            });

            //分享
            ll_fenxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShare();
                }
            });
        }
    /**
     * Initialises ShareSDK on every call, then builds the share with a link made from the post id,
     * the post text or a fixed fallback when empty, and a default image. Platform-specific text is
     * applied by the callback set at the end.
     */
    private void showShare() {
        ShareSDK.initSDK(contextActivity);
        OnekeyShare oks = new OnekeyShare();

        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://app.school-service.example:8080//xmanager/sharing/index.do?id=" + item.getId());
        // Text是分享文本
        if (TextUtils.isEmpty(item.getContents())) {
            oks.setText("刚在童乐园看到的，分享之");
        } else {
            oks.setText(item.getContents() + "");
        }

        oks.setImageUrl("http://app.school-service.example:8080/ImageService/upload/thumbnail/androidsharedefault.png");

        // url是分享内容的链接
        oks.setUrl("http://app.school-service.example:8080//xmanager/sharing/index.do?id=" + item.getId());
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite("童乐园");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.parent-portal.example");
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        // 启动分享GUI
        oks.show(contextActivity);
    }
    /**
     * Adjusts the share for two platforms and leaves others unchanged. For Sina Weibo the text is
     * the post text plus the link, cut to 40 characters first, so 55 characters become the first
     * 40 plus the link. For WeChat Moments the title becomes the post text or the fallback.
     */
    public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if (SinaWeibo.NAME.equals(platform.getName())) {
                if (TextUtils.isEmpty(item.getContents())) {
                    paramsToShare.setText("刚在童乐园看到的，分享之" + "http://app.school-service.example:8080//xmanager/sharing/index.do?id=" + item.getId());
                } else {
                    // Counts UTF-16 chars, and the cut keeps indexes 0 to 39.
                    if (item.getContents().length() > 40) {

                        paramsToShare.setText(item.getContents().substring(0, 40) + "http://app.school-service.example:8080//xmanager/sharing/index.do?id=" + item.getId());
                    } else {
                        paramsToShare.setText(item.getContents() + "http://app.school-service.example:8080//xmanager/sharing/index.do?id=" + item.getId());

                    }
                }
            } else if (WechatMoments.NAME.equals(platform.getName())) {
                if (TextUtils.isEmpty(item.getContents())) {
                    paramsToShare.setTitle("刚在童乐园看到的，分享之");
                } else {
                    paramsToShare.setTitle(item.getContents() + "");
                }
            }
        }
    }
    /**
     * Captures item as likedItem so the response updates the post that was tapped even if the row
     * has since been rebound; views change only while item is still likedItem. With zan "1" and
     * count 5, the count becomes 4 and state "0"; otherwise 5 becomes 6 and state "1".
     */
    private void getDataFromServerZAN(RequestParams params, final String zan, final View v) {
        String url = "http://app.school-service.example:8080/ParentService/ParentController?Token="+token+"&neededdata=Dynamic";
        final DongTaiInfo likedItem = item;

        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                // accepted decides from the body; on rejection the view is re-enabled, a toast
                // shown and the post left unchanged.
                if (!accepted(responseInfo.result, contextActivity)) {
                    v.setEnabled(true);
                    Toast.makeText(BaseApplication.applicationContext, "点赞失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // zan is the state passed in at click time, not re-read from the post.
                if (zan.equals("1")) {
                    likedItem.setPraiseCount(likedItem.getPraiseCount()-1);
                    if (item == likedItem) {
                        tvzan.setText("赞   " + likedItem.getPraiseCount());
                        ivbutzan.setBackgroundResource(R.drawable.xc_xin);
                    }
                    //保存点赞状态
                    likedItem.setWetherZan("0");
                } else {
                    if (item == likedItem) {
                        ivbutzan.setBackgroundResource(R.drawable.xc_xin2);
                    }
                    likedItem.setPraiseCount(likedItem.getPraiseCount()+1);
                    if (item == likedItem) {
                        tvzan.setText("赞   " + likedItem.getPraiseCount());
                    }
                    //保存点赞状态
                    likedItem.setWetherZan("1");
                }
                v.setEnabled(true);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                v.setEnabled(true);
                Toast.makeText(BaseApplication.applicationContext, "点赞失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //删除动态的方法
    private void dDelComments(final int dynimicId) {
        // Type=delete with the post id in the form body; on acceptance it toasts and calls
        // removePost with the list from the latest bind and this id.
        String url = "http://app.school-service.example:8080/ParentService/ParentController?Token="+token+"&neededdata=Dynamic&Type=delete";
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        params.addBodyParameter("dynimicId", dynimicId + "");
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!accepted(responseInfo.result, contextActivity)) {
                    Toast.makeText(BaseApplication.applicationContext, "删除失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(BaseApplication.applicationContext, "删除成功", Toast.LENGTH_SHORT).show();
                System.out.println("删除成功" + responseInfo.result);
                removePost(dongTaiInfo, dynimicId);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(BaseApplication.applicationContext, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //评论
    private void getDataFromServer(RequestParams params) {

        HttpUtils httpUtils = new HttpUtils();

        httpUtils.send(HttpRequest.HttpMethod.POST, PLURL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException when flag is missing or not a number, which
                    // skips the flag check.
                    int flag = jsonObject.getInt("flag");
                    if (flag == 1) {
                        etcontext.setText("");
                        pop.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    etcontext.setText("");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                pop.dismiss();
            }

        });

    }
}
