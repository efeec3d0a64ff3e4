/*
 * Shows one picture post in a feed row and handles its like, comment, delete and share actions.
 * onBind takes the row position and picks that post from the list the item holds. It fills in the
 * comments, image grid, like state, head image, text and time, then attaches click listeners. The
 * listeners and the HTTP callbacks read the fields item, dongTaiInfo, idid and comments2, so they
 * act on whichever post was bound or clicked last. The comment popup is built once in the
 * constructor and reused for every post this holder shows.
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
import com.solderio.youeryuan.picture.NineGridTestLayout;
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

public class PicViewHolder extends BaseViewHolder<PicItem> {
    private Activity contextActivity;
    private LinearLayout llxc;
    /**
     * Id read from preferences under "XSID", or 0 if the key is absent; onBind compares it with
     * each post's userId to decide whether the delete button shows.
     */
    private int xdId;

    private LinearLayout ll_pinglun;
    private LinearLayout ll_zan;
    private TextView tvname;
    private TextView tvtime;
    private TextView tvzan;
    private TextView tvcontext;
    private NineGridTestLayout layout;
    private ImageButton ivhead;
    private ImageButton ivbutdel;
    private ImageView ivbutzan;
    private ImageView ivbutpinglun;
    private EditText etcontext;
    private Button btnpl;
    /**
     * Popup that holds the comment input; it is built in the constructor and shown by the
     * ll_pinglun click.
     */
    private PopupWindow pop;
    private View viewpop;
    /**
     * Name read from preferences under "jiazhangname", which may be null; it is set on comments
     * added locally before the server replies.
     */
    private String xsXming;
    private RelativeLayout parent;
    private ImagerLoaderUtil loader;
    /**
     * Comment endpoint. It is built in the send handler just before getDataFromServer reads it, so
     * that call must come after the assignment.
     */
    private String PLURL;
    /**
     * Read once in the constructor with the default "00000" and placed in the query of every
     * request URL.
     */
    private String token;
    private String neirong;
    /**
     * Id of the post the comment popup or the like click targets. It is set by those clicks and
     * sent as dynimicId when a comment is posted.
     */
    private int idid;
    /**
     * Comment list of the post whose popup was opened last. The send handler appends to it
     * directly.
     */
    private ArrayList<DPingLunInfo> comments2;
    /**
     * Post at the bound position, replaced on every onBind. The like callback compares it with the
     * post it started for before touching the views.
     */
    private DongTaiInfo item;
    /**
     * Whole post list; removePost deletes from it after a successful delete.
     */
    private ArrayList<DongTaiInfo> dongTaiInfo;
    private LinearLayout ll_fenxiang;

    public PicViewHolder(View itemView, Activity context) {
        super(itemView);
        contextActivity = context;
        llxc = (LinearLayout) itemView.findViewById(R.id.ll_xc);
        xdId = PrefUtils.getInt(BaseApplication.applicationContext, "XSID", 0);
        ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
        ll_pinglun = (LinearLayout) itemView.findViewById(R.id.ll_pinglun);
        tvname = (TextView) itemView.findViewById(R.id.tv_xc_namee);
        tvtime = (TextView) itemView.findViewById(R.id.tv_xc_time);
        tvzan = (TextView) itemView.findViewById(R.id.tv_xc_zan);
        tvcontext = (TextView) itemView.findViewById(R.id.tv_dt_content);
        ivhead = (ImageButton) itemView.findViewById(R.id.iv_head_head_head);
        layout = (NineGridTestLayout) itemView.findViewById(R.id.layout_nine_grid);
        // Starts hidden; onBind shows it only when the post has pictures.
        layout.setVisibility(View.GONE);
        /**赞*/
        ivbutzan = (ImageView) itemView.findViewById(R.id.ib_xc_zan);
        /**评论*/
        ivbutpinglun = (ImageView) itemView.findViewById(R.id.ib_xc_pinglun);
        /**删除*/
        ivbutdel = (ImageButton) itemView.findViewById(R.id.ib_xc_del);
        loader = ImagerLoaderUtil.getInstance(context);
        token = PrefUtils.getString(BaseApplication.applicationContext, "TOKEN", "00000");

        etcontext = (EditText) itemView.findViewById(R.id.et_sendmessage);//获取的评论信息
        btnpl = (Button) itemView.findViewById(R.id.btn_send);
        ll_fenxiang = (LinearLayout) itemView.findViewById(R.id.ll_fenxiang);
        //评论的时候弹出输入框
        if (pop == null) {
            pop = new PopupWindow(context);
        }
        viewpop = View.inflate(context, R.layout.edittext_pop, null);
        // 设置显示的大小
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is needed for outside touches and the back key to dismiss the
        // popup on older platform versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        //设置pop获取焦点，如果为false，点击返回按钮会退出当前activity，如果pop中有editview的话就不能获得焦点
        pop.setFocusable(true);
        //设置点击窗口外边窗口消失
        pop.setOutsideTouchable(true);
        // ADJUST_RESIZE makes the window resize above the soft keyboard, so the input row stays
        // visible.
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setContentView(viewpop);
        xsXming = PrefUtils.getString(context, "jiazhangname", null);
        parent = (RelativeLayout) viewpop.findViewById(R.id.parent);

        // These lookups replace the row-layout views found above. The send listener and the text
        // it reads belong to the popup's own views.
        etcontext = (EditText) viewpop.findViewById(R.id.et_sendmessage);
        btnpl = (Button) viewpop.findViewById(R.id.btn_send);
        // Tapping the popup's background layout closes it without sending.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        btnpl.setOnClickListener(new View.OnClickListener() {
            private RequestParams params;

            @Override
            public void onClick(View v) {
                /**评论*/
                neirong = etcontext.getText().toString().trim();
                // Input that is empty or only whitespace shows a toast and sends nothing.
                if (TextUtils.isEmpty(neirong)) {
                    Toast.makeText(contextActivity, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    DPingLunInfo comments3 = new DPingLunInfo();
                    comments3.setContents(neirong);
                    comments3.setName(xsXming);
                    // The comment is added to the post's list before the request and is not
                    // removed if the request fails. It only appears in llxc when the row is bound
                    // again, because this handler does not redraw it; comments2 is null when the
                    // post has no comment list.
                    if (comments2 != null) {
                        comments2.add(comments3);
                    }
                    // 当前手输入评论了，就不要等后台返回来了，直接加入到界面里面
                    PLURL = "http://app.school-service.example:8080/ParentService/ParentController?Token=" + token + "&neededdata=Dynamic&Type=comments";
                    params = new RequestParams("UTF-8");
                    params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    // idid comes from the last ll_pinglun click, so a comment goes to the post
                    // whose popup was opened.
                    params.addBodyParameter("dynimicId", idid + "");
                    params.addBodyParameter("comments", neirong);
                    params.addBodyParameter("textIsNull", "1");
                    getDataFromServer(params);//提交评论
                    // Clears and closes at once; the callbacks repeat both steps once the server
                    // answers.
                    etcontext.setText("");// 評論後，清空
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                    }
                }
            }
        });

    }


    /**
     * position indexes the list the item holds, so it must match the order ItemUtils used to build
     * the entries.
     */
    @Override
    public void onBind(final int position, final PicItem item) {

        //先清除掉所有的，再addview
        llxc.removeAllViews();

        dongTaiInfo = item.getDongTaiInfo();
        this.item = dongTaiInfo.get(position);

        ArrayList<DPingLunInfo> comments = this.item.getComments();
        if (comments != null) {
            try {
                llxc.removeAllViews();
                if (comments.size() != 0) {
                    llxc.setVisibility(View.VISIBLE);
                    // Each comment becomes a TextMyViewPL showing "name:" and its contents, with
                    // the contents passed through FaceConversionUtil to produce a SpannableString.
                    for (int i = 0; i < comments.size(); i++) {
                        TextMyViewPL myviewpl = new TextMyViewPL(contextActivity);

                        myviewpl.setTextViewName(comments.get(i).name + ":");

                        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(contextActivity, comments.get(i).contents);
                        myviewpl.setTextViewContext(spannableString);

                        llxc.addView(myviewpl);
                    }
                } else {
                    llxc.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The nine-grid is shown with the post's picture list and its second URL list only when
        // there is at least one picture; otherwise it is hidden.
        if (this.item.getItemList().size() > 0) {
            layout.setVisibility(View.VISIBLE);
            layout.setIsShowAll(false); //controller everything can be see
            layout.setSpacing(5.0f); //image spacing
            layout.setUrlList(this.item.getItemList());
            layout.setUrlDa(this.item.getUrlda());
        } else {
            layout.setVisibility(View.GONE);
        }
//                判断是否有删除键（自己发的可以删除）
        ivbutdel.setVisibility(View.INVISIBLE);

        // wetherZan "1" means already liked and shows the xc_xin2 heart; any other value shows
        // xc_xin. Both branches show the same count text.
        if (this.item.getWetherZan().equals("1")) {
            tvzan.setText("赞  " + this.item.getPraiseCount() + "");
            ivbutzan.setBackgroundResource(R.drawable.xc_xin2);
        } else {
            tvzan.setText("赞  " + this.item.getPraiseCount() + "");
            ivbutzan.setBackgroundResource(R.drawable.xc_xin);
        }

        // The head URL is the prefix from GlobalContants.getStudentHead plus headImg, with
        // app_icon used as the placeholder.
        loader.displayMyImage(GlobalContants.getStudentHead(contextActivity) + this.item.headImg, ivhead, R.drawable.app_icon);

        if (xdId == this.item.userId) {
            ivbutdel.setVisibility(View.VISIBLE);
        }

        String neirong = this.item.getContents();
        // Text that is blank or equals the marker string hides the content view; anything else is
        // shown with expression conversion.
        if (TextUtils.isEmpty(neirong.trim()) || neirong.equals("不存在!@")) {
            tvcontext.setVisibility(View.GONE);
        } else {
            tvcontext.setVisibility(View.VISIBLE);

            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(BaseApplication.applicationContext, neirong);
            tvcontext.setText(spannableString);
        }

        /**时间*/
        String sTime = this.item.insertTimeStr;
        // insertTimeStr is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and turned into display
        // text by DateDetai.
        String s = DateDetai.formatDisplayTime(sTime, "yyyy-MM-dd HH:mm:ss");
        tvtime.setText(s);
        tvname.setText(this.item.name);

        //赞
        ll_zan.setOnClickListener(new View.OnClickListener() {
            RequestParams params;

            @Override
            public void onClick(final View v) {

                // Reads through PicViewHolder.this.item, so a click after a rebind targets the
                // post now shown.
                final String zan = PicViewHolder.this.item.getWetherZan();

                // 服务器请求
                idid = PicViewHolder.this.item.getId();
                params = new RequestParams();
                params.addBodyParameter("dynimicId", idid + "");
                // A liked post ("1") sends Type "minus" and any other state sends "plus"; the
                // local count changes only after the server accepts.
                if (zan.equals("1")) {
                    params.addBodyParameter("Type", "minus");
                } else {
                    params.addBodyParameter("Type", "plus");
                }

                getDataFromServerZAN(params, zan, v);
                // 请求返回前设置不可点击
                v.setEnabled(false);
            }
        });
        //删除自己的动态
        ivbutdel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Confirmation dialog. The neutral "确定" button deletes the post and the positive
                // "取消" button does nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(contextActivity);
                //设置对话框的标题
                builder.setTitle("提醒");
                //设置对话框的内容
                builder.setMessage("确定删除吗");

                //需要两个参数：字符串，接口对象，表示的是对话框上的按钮实现事件
                builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is read when the user confirms, from the post bound at that
                        // moment.
                        dDelComments(PicViewHolder.this.item.getId());
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                //显示对话框
                builder.show();

            }
        });
        //评论
        ll_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores the target post and its comment list before showing the popup, because
                // the send handler reads both.
                idid = PicViewHolder.this.item.getId();
                comments2 = PicViewHolder.this.item.comments;
                // The popup is anchored to the clicked view but placed at the bottom of the
                // window.
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                etcontext.requestFocus();//获得焦点主要是为了弹出软键盘
                InputMethodManager imm = (InputMethodManager) etcontext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state; while it is hidden, this shows it for
                // the focused input.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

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
     * Builds the share sheet from the current post. The title is blank, the text is the contents
     * or a default phrase, and the first picture is attached if there is one. The share link
     * carries the post id, and ShareContentCustomizeDemo adjusts the content for individual
     * platforms. initSDK must run before OnekeyShare is used.
     */
    private void showShare() {
        ShareSDK.initSDK(contextActivity);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(" ");
        oks.setTitleUrl("http://app.school-service.example:8080/xmanager/sharing/index.do?id="+item.getId());
        if (TextUtils.isEmpty(item.getContents())) {
            oks.setText("刚在晨光园看到的，分享之");
        } else {
            oks.setText("" + item.getContents());
        }
        // Only the first picture of the post is attached.
        if (item.getItemList().size() > 0) {
            oks.setImageUrl((String) item.getItemList().get(0));
        }
        oks.setUrl("http://app.school-service.example:8080//xmanager/sharing/index.do?id="+item.getId());
        oks.setComment("我是测试评论文本");
        oks.setSite("晨光园");
        oks.setSiteUrl("http://www.school-site.example");
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        oks.show(contextActivity);
    }

    /**
     * Changes the shared content for two platforms and leaves the others as built in showShare.
     * Sina Weibo gets the text plus the link, and WeChat Moments gets the contents as its title.
     */
    public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            // 改写新浪微博的分享内容中的text字段为自定义分享内容
            if (SinaWeibo.NAME.equals(platform.getName())) {
                if (TextUtils.isEmpty(item.getContents())) {
                    paramsToShare.setText("刚在晨光园看到的，分享之"+"http://app.school-service.example:8080/xmanager/sharing/index.do?id="+item.getId());
                } else {
                    String shareText = "";
                    // 内容过长时只取前40个字符
                    if (item.getContents().length() > 40) {
                        shareText = item.getContents().substring(0, 40);
                    } else {
                        shareText = item.getContents();
                    }
                    paramsToShare.setText(shareText + "http://app.school-service.example:8080/xmanager/sharing/index.do?id="+item.getId());
                }
            } else if (WechatMoments.NAME.equals(platform.getName())) {
                if (TextUtils.isEmpty(item.getContents())) {
                    paramsToShare.setTitle("刚在晨光园看到的，分享之");
                } else {
                    paramsToShare.setTitle("" + item.getContents());
                }
            }
        }

    }



    /**
     * 删除动态
     */
    private void dDelComments(final int id) {
        // Sends dynimicId in a form-encoded body. Success is judged by accepted(), not by HTTP
        // success alone.
        String url = "http://app.school-service.example:8080/ParentService/ParentController?Token=" + token + "&neededdata=Dynamic&Type=delete";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        params.addBodyParameter("dynimicId", id + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A reply that is not JSON or whose flag UiUtils.flagThrough rejects shows the
                // failure toast, and the list stays unchanged.
                if (!accepted(responseInfo.result, contextActivity)) {
                    Toast.makeText(BaseApplication.applicationContext, "删除失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(BaseApplication.applicationContext, "删除成功", Toast.LENGTH_SHORT).show();
                String result = responseInfo.result;
                System.out.println("删除成功" + result);
                // Removes by id rather than position, so the right post goes even if the list
                // shifted. ondel must have been set through itemdel first, because removePost
                // calls it directly.
                removePost(dongTaiInfo, id);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(BaseApplication.applicationContext, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //提交评论
    private void getDataFromServer(RequestParams params) {


        // Whatever the reply says, the popup ends up closed and the input cleared. The reply does
        // not change the comment list, which the send handler already updated.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, PLURL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // 解析数据
                    int flag = jsonObject.getInt("flag");
                    if (flag == 1) {
                        // 评论成功了
                        etcontext.setText("");//評論成功後，editview恢復初始狀態
                        // 隐藏输入窗体
                        pop.dismiss();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Covers replies whose flag is not 1 and replies that are not JSON.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    etcontext.setText("");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request only closes the popup; the comment added locally stays in the
                // list.
                pop.dismiss();
            }
        });
    }

    private void getDataFromServerZAN(RequestParams params, final String zan, final View view) {

        String URL = "http://app.school-service.example:8080/ParentService/ParentController?Token=" + token + "&neededdata=Dynamic";
        // Captures the post that was liked, because the row may be rebound before the reply
        // arrives. The count and wetherZan are updated on this post, and the views only while it
        // is still the bound item.
        final DongTaiInfo likedItem = item;

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                // When the server refuses, the button is re-enabled and the count and state stay
                // unchanged.
                if (!accepted(stringResponseInfo.result, contextActivity)) {
                    view.setEnabled(true);
                    return;
                }
                // For example, count 3 and zan "0" become 4 with wetherZan "1" and the xc_xin2
                // heart; zan "1" turns 3 into 2 with "0" and xc_xin.
                if (zan.equals("1")) {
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
                // 设置可以点击
                view.setEnabled(true);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only re-enables the button; the like state is left as it was.
                view.setEnabled(true);
            }
        });
    }

}
