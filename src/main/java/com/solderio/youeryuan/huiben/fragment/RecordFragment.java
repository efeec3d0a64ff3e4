/*
 * Shows a paged, pull-to-refresh list of picture-book audio recordings, with a header of counters
 * and an activity banner, and per-row play, share, praise and delete actions. addview builds the
 * views and returns a FrameLayout whose single child removeViews swaps between the loading, error
 * and content views. onStart resets to page 1 and calls loading, which posts getDataFormService to
 * the main thread; each response is parsed with Gson and its rows are copied into lists, which
 * MyAdapter displays. A request sequence number lets only the newest list request update the
 * screen. Row handlers store the tapped row in the shared items field before calling the share,
 * praise or delete method, which read it.
 */
package com.solderio.youeryuan.huiben.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.BookRecordData;
import com.solderio.youeryuan.bean.shengyoulist;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.huiben.activity.Activity_Play;
import com.solderio.youeryuan.huiben.activity.Activity_Record;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.solderio.youeryuan.view.LoadingView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绘本录音记录
 */
public class RecordFragment extends BaseFragment implements View.OnClickListener {


    private ListView lv;
    private View view;
    private ImageView iv_head;
    private TextView tv_1, tv_2, tv_3;
    private Button btn;
    private ImageLoader loader;
    private TextView mantv;
    private PullToRefreshListView rlv;
    /**
     * Last parsed list response, replaced on each successful request; it stays null until the
     * first one succeeds, which is why the banner click checks it.
     */
    private BookRecordData data;
    /**
     * Rows of the latest response only; they are copied into lists, which holds every loaded page.
     */
    public ArrayList<BookRecordData.Shengyoulist> list;
    private MyAdapter adapter;
    private String token;
    private PopupWindow pop;
    private EditText et;
    /**
     * One-based page number sent as pageNo. onStart, pull-down and search reset it to 1, and
     * pull-up increments it.
     */
    private int page = 1;
    /**
     * Incremented once per list request. Each callback compares the value it captured with this
     * field and ignores its response if a newer request has been sent since.
     */
    private int requestSeq;
    private TextView tv_isemey;

    /**
     * Root view returned by addview. It always holds exactly one child, which removeViews
     * replaces.
     */
    public FrameLayout fl_contnt;
    /**
     * All rows shown by MyAdapter, accumulated across pages. It is cleared before every page-1
     * request so that the response replaces the list instead of appending to it.
     */
    private ArrayList<shengyoulist> lists;
    HttpUtils utils;
    /**
     * Row targeted by the last tapped action. putDelFromSevice, putZanFromSevice and showShare
     * read it rather than taking a parameter, so a click handler must assign it before calling
     * them.
     */
    private shengyoulist items;
    public String imagepath;

    @Override
    public View addview() {

        // Zero cache expiry keeps repeated requests to the same URL, such as reloading page 1,
        // from being answered out of the HTTP cache.
        utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        lists = new ArrayList<shengyoulist>();
        // The token goes into every request URL, and "00000" is sent when none is stored.
        token = PrefUtils.getString(ctx, "TOKEN", "00000");
        fl_contnt = new FrameLayout(ctx);
        loader = ImageLoader.getInstance();

        // The content layout is kept in view and is placed in fl_contnt only after a successful
        // response. Until then the frame shows the loading or error view.
        view = View.inflate(ctx, R.layout.fragment_book_record, null);

        ImageView iv_search = (ImageView) view.findViewById(R.id.iv_search);

        iv_search.setOnClickListener(this);

        tv_isemey = (TextView) view.findViewById(R.id.tv_isemey);
        rlv = (PullToRefreshListView) view.findViewById(R.id.lv_record);
        lv = rlv.getRefreshableView();
        // Runs after lv is obtained because it adds the header to it, and before lv.setAdapter
        // because older ListView versions reject headers added after an adapter is set.
        initHeadView();
        // The title view belongs to the hosting activity and may not exist there, hence the null
        // check.
        mantv = (TextView) getActivity().findViewById(R.id.tv_tite);
        if (mantv != null) {

            mantv.setTextColor(Color.parseColor("#696969"));
        }
        btn = (Button) view.findViewById(R.id.btn_recoud);
        adapter = new MyAdapter();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android M on, both permissions are requested at runtime with request code
                // 1, and onRequestPermissionsResult opens the recorder. Earlier versions grant
                // them at install, so the recorder opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    toRecordAudio();
                }


            }
        });

        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before the first successful load, or when the response has no activity, a banner
                // tap does nothing.
                if (data == null || data.activityData == null) {
                    return;
                }
                BookRecordData.ActivityData activityData = data.activityData;
                Intent intent = new Intent(getActivity(), Web_Activity.class);
                intent.putExtra("tite", activityData.activitytitle);
                intent.putExtra("ID", activityData.id);
                intent.putExtra("HUODONG", "HUODONG");
                // The saved JZID, or 0 if none is saved, goes into the page URL together with the
                // activity id, content image and activity type.
                int Viewpagerid = PrefUtils.getInt(getActivity(), "JZID", 0);
                intent.putExtra("url", GlobalContants.HUODONGURL + activityData.id + "&" + "img" + "=" + activityData.activitycontentimg+"&personid="+Viewpagerid+"&activitytype="+activityData.activitytype);
                ctx.startActivity(intent);
            }
        });

        lv.setAdapter(adapter);
        return fl_contnt;
    }

    private void toRecordAudio() {
        startActivity(new Intent(ctx, Activity_Record.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission is denied, a toast is shown and nothing else happens. Only when every
        // permission is granted for request code 1 does the recorder open.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil3.showToast(getActivity(), "权限不足不能执行接下来的操作");
                return;
            }
        }
        if (requestCode == 1) {
            toRecordAudio();
        }

    }


    private void initHeadView() {

        // The header's three counters and banner image are filled in by onSuccess from each list
        // response.
        View headview = View.inflate(ctx, R.layout.list_item_head_record, null);

        tv_1 = (TextView) headview.findViewById(R.id.tv_1);
        tv_2 = (TextView) headview.findViewById(R.id.tv_2);
        tv_3 = (TextView) headview.findViewById(R.id.tv_3);
        iv_head = (ImageView) headview.findViewById(R.id.iv_head);

        lv.addHeaderView(headview);
    }


    @Override
    public void onStart() {
        // Runs every time the fragment starts, so returning from the recorder reloads page 1 from
        // scratch. The refresh listener set below replaces any earlier one.
        lists.clear();
        page = 1;
        loading();
        rlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                     @Override
                                     public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {


                                         //下拉了
                                         page = 1;
                                         if (lists != null) {

                                             lists.clear();
                                         }

                                         lists.clear();
                                         getDataFormService("");
                                     }

                                     @Override
                                     public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                                         //上拉了
                                         page++;
                                         getDataFormService("");
                                     }
                                 }
        );
        super.onStart();
    }

    private void getDataFormService(String keyword) {

        // An empty keyword allows paging in both directions. With a keyword only pull-down is
        // allowed, so search results stay on a single page.
        if (TextUtils.isEmpty(keyword)) {

            rlv.setMode(PullToRefreshBase.Mode.BOTH);
        } else {

            rlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // Page and token travel in the query string and the keyword in the body field name. An
        // empty keyword requests the unfiltered list.
        String url = "http://app.service-host.example:8080/ParentService/StudentBookHouseCtrl?Token=" + token + "&code=5019&pageNo=" + page;
        RequestParams paras = new RequestParams();


        paras.addBodyParameter("name", keyword);
        // Captured per request. For example, typing two letters sends requests 1 and 2, and if
        // response 1 arrives after request 2 was sent, requestSeq is 2 and response 1 is dropped.
        final int seq = ++requestSeq;


        utils.send(HttpRequest.HttpMethod.POST, url, paras, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {


                String result = responseInfo.result;
                // The refresh indicator is stopped before the stale check, so it also stops when
                // an outdated response arrives.
                rlv.onRefreshComplete();
                if (seq != requestSeq) {
                    return;
                }
                Gson gson = new Gson();
                // Header values below always come from the latest page's response.
                data = gson.fromJson(result, BookRecordData.class);

                // The view is updated only when UiUtils.flagThrough accepts the response flag.
                if (UiUtils.flagThrough(data.flag, ctx)) {


                    tv_1.setText(data.begintime);
                    tv_2.setText(data.madeStories);
                    tv_3.setText(data.canMakeStories);

                    // When activityData is null, the exception is caught and imagepath keeps its
                    // previous value, which is null before any banner was loaded.
                    try {
                        imagepath = data.activityData.defaultImg;
                    } catch (Exception e) {
                        System.out.println("baocuo le ");
                    }
                    loader.displayImage(GlobalContants.FENXIANG_IMAG_URL + imagepath, iv_head);
                    // Each row is copied field by field into a new shengyoulist and appended, so
                    // pages accumulate until a page reset clears lists.
                    list = data.shengyoulist;
                    for (int i = 0; i < list.size(); i++) {

                        shengyoulist items = new shengyoulist();

                        items.setActivitytitle(list.get(i).activitytitle);
                        items.setAudiourl(list.get(i).audiourl);


                        items.setBji(list.get(i).bji);
                        items.setBookdesc(list.get(i).bookdesc);
                        items.setBookid(list.get(i).bookid);
                        items.setBooklogourl(list.get(i).booklogourl);
                        items.setBookname(list.get(i).bookname);
                        items.setCandelete(list.get(i).candelete);
                        items.setInserttime(list.get(i).inserttime);
                        items.setPraisecount(list.get(i).praisecount);
                        items.setIsPraise(list.get(i).isPraise);
                        items.setSid(list.get(i).sid);
                        items.setSpeakername(list.get(i).speakername);
                        lists.add(items);
                    }

                    // The empty-state text appears only when no page has produced rows. Either way
                    // the content view replaces the loading view.
                    if (lists != null) {

                        if (lists.size() == 0) {
                            tv_isemey.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            tv_isemey.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }

                        removeViews(view);
                    } else {

                        createEmptyView();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                rlv.onRefreshComplete();
                if (seq != requestSeq) {
                    return;
                }

                // Shows an error view whose retry button starts loading again.
                createErrorView();
            }
        });
    }

    private void createErrorView() {


        View errorView = View.inflate(ctx, R.layout.loadpage_error, null);
        Button bt = (Button) errorView.findViewById(R.id.page_bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry shows the spinner and requests the current page value with no keyword.
                loading();
            }
        });
        removeViews(errorView);
    }

    private void createEmptyView() {

        View emptyView = View.inflate(ctx, R.layout.loadpage_empty, null);
        removeViews(emptyView);
    }

    private void createLoadingView() {

        // The loading animation is started before the view is attached so it is already running
        // when shown.
        View loadView = View.inflate(ctx, R.layout.loadpage_loading, null);
        LoadingView lv = (LoadingView) loadView.findViewById(R.id.loadingview);
        lv.start();
        removeViews(loadView);
    }

    /**
     * Despite the name, this makes the given view the frame's only child, filling it in both
     * directions.
     */
    private void removeViews(View view) {

        fl_contnt.removeAllViews();
        fl_contnt.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void loading() {

        // The spinner appears at once. The request is then posted back to the main looper from a
        // background thread, so getDataFormService and the view updates in its callbacks run on
        // the UI thread.
        createLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {

                SystemClock.sleep(0);
                // 回到主线程请求数据
                new Handler(ctx.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        getDataFormService("");
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:

                showView();
                break;
        }
    }

    /**
     * Caches one row's child views, stored as the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {

        public ImageView iv;
        public TextView tv_bookname;
        public TextView tv_time;
        public TextView tv_zj;
        public TextView tv_bj;
        public ImageView tv_tt;
        public TextView tv_fx;
        public TextView tv_zan;
        public TextView tv_huo;


        public TextView tv_del;
    }


    //这是删除录音的http请求
    private void putDelFromSevice(final TextView textview, final int pos) {

        // The row id comes from items, which the confirm handler sets just before this call, while
        // pos is that row's index in lists.
        String url = "http://app.service-host.example:8080/ParentService/StudentBookHouseCtrl?Token=" + token + "&code=5022&id=" + items.sid;
        utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {



                // Re-enables the delete button that the confirm handler disabled.
                textview.setClickable(true);
                String result = responseInfo.result;
                try {
                    JSONObject jb = new JSONObject(result);
                    int flag = jb.getInt("flag");

                    if (UiUtils.flagThrough(flag, ctx)) {

                        // The row is removed only when the flag passes and successSayGoodBye is
                        // true. If a key is missing, a JSONException is thrown and the failure
                        // toast is shown.
                        boolean success = jb.getBoolean("successSayGoodBye");

                        if (success) {


                            ToastUtil3.showToast(ctx, "删除成功");

                            // Removes by the position captured when the row was bound, then
                            // redraws the list.
                            lists.remove(pos);
                            adapter.notifyDataSetChanged();
                        } else {

                            ToastUtil3.showToast(ctx, "删除失败请稍候再试");

                        }
                    }


                } catch (JSONException e) {

                    ToastUtil3.showToast(ctx, "删除失败请稍候再试");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

                textview.setClickable(true);
            }
        });
    }

    //这是点赞的http请求
    private void putZanFromSevice(final TextView textview) {
        // The target row is captured now, so a tap on another row that reassigns items before this
        // response arrives cannot change which row is updated.
        final shengyoulist zanItem = items;


        String tit = null;

        // The request code depends on the row's current state: one code when isPraise is notzan,
        // the other for any other value.
        if (items.getIsPraise().equals("notzan")) {


            tit = "5020";
        } else {

            tit = "5021";
        }
        String url = "http://app.service-host.example:8080/ParentService/StudentBookHouseCtrl?Token=" + token + "&code=" + tit + "&id=" + items.sid;
        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;
                try {

                    JSONObject jb = new JSONObject(result);

                    Boolean success = jb.getBoolean("success");

                    if (success) {


                        // Local state, icon and count change only after the server reports
                        // success. For example, a row with notzan and count 5 becomes yestzan with
                        // 6, and a second successful tap brings it back to notzan with 5.
                        if (!zanItem.getIsPraise().equals("notzan")) {

                            zanItem.setIsPraise("notzan");
                            Drawable drawable = getResources().getDrawable(R.drawable.jiangba_zan1);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            textview.setCompoundDrawables(drawable, null, null, null);
                            zanItem.setPraisecount(zanItem.getPraisecount() - 1);

                        } else {

                            zanItem.setIsPraise("yestzan");
                            Drawable drawable = getResources().getDrawable(R.drawable.jiangba_zan);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            textview.setCompoundDrawables(drawable, null, null, null);
                            zanItem.setPraisecount(zanItem.getPraisecount() + 1);
                        }


                        int praiscount = zanItem.getPraisecount();
                        // Counts above 1000 are shown in thousands using integer division, so 2500
                        // becomes "2千人", while exactly 1000 still shows "1000".
                        if (praiscount > 1000) {

                            textview.setText(praiscount / 1000 + "千人");
                        } else {
                            textview.setText(praiscount + "");
                        }
                        // The button is re-enabled on every outcome, because the click handler
                        // disabled it to block repeated requests.
                        textview.setClickable(true);

                    } else {

                        ToastUtil3.showToast(ctx, "点赞失败，请稍候再试");
                        textview.setClickable(true);
                    }

                } catch (JSONException e) {

                    ToastUtil3.showToast(ctx, "网络连接失败，请稍候再试");
                    textview.setClickable(true);
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {

                ToastUtil3.showToast(ctx, "网络连接失败，请稍候再试");
                textview.setClickable(true);
            }
        });
    }

    private class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Treats a null list as having no rows.
            return lists == null ? 0 : lists.size();
        }

        @Override
        public shengyoulist getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;


            // Rows are inflated only when there is no recycled view. Otherwise the cached holder
            // is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(ctx, R.layout.list_item_book_record, null);


                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_record);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

                viewHolder.tv_bookname = (TextView) convertView.findViewById(R.id.tv_bookname);
                viewHolder.tv_zj = (TextView) convertView.findViewById(R.id.tv_zj);
                viewHolder.tv_bj = (TextView) convertView.findViewById(R.id.tv_bj);
                viewHolder.tv_tt = (ImageView) convertView.findViewById(R.id.tv_tt);
                viewHolder.tv_fx = (TextView) convertView.findViewById(R.id.tv_fx);
                viewHolder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
                viewHolder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
                viewHolder.tv_huo = (TextView) convertView.findViewById(R.id.tv_huo);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Final so that the listeners below act on this row's data.
            final shengyoulist item = getItem(position);

            // The activity label is shown only for recordings that have an activity title.
            if (TextUtils.isEmpty(item.activitytitle)) {


                viewHolder.tv_huo.setVisibility(View.GONE);
            } else {

                viewHolder.tv_huo.setText(item.activitytitle);
                viewHolder.tv_huo.setVisibility(View.VISIBLE);
            }


            loader.displayImage(GlobalContants.BOOK_URL + item.booklogourl, viewHolder.iv);

            // inserttime holds epoch milliseconds as a string and is shown as month-day
            // hour:minute.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

            String ts = sdf.format(Long.valueOf(item.inserttime));

            viewHolder.tv_time.setText(ts);


            viewHolder.tv_bookname.setText("《" + item.bookname + "》");
            viewHolder.tv_zj.setText(item.speakername);
            viewHolder.tv_bj.setText(item.bji);
            // The bound row shows the raw count, without the thousands format used after a praise
            // toggle.
            viewHolder.tv_zan.setText(item.getPraisecount() + "");

            // Only notzan shows the not-praised icon. Any other value, including yestzan, shows
            // the praised icon.
            if (item.getIsPraise().equals("notzan")) {

                Drawable drawable = getResources().getDrawable(R.drawable.jiangba_zan1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tv_zan.setCompoundDrawables(drawable, null, null, null);
            } else {

                Drawable drawable = getResources().getDrawable(R.drawable.jiangba_zan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tv_zan.setCompoundDrawables(drawable, null, null, null);
            }


            // Only rows the server marks as deletable show the delete button.
            if (item.candelete) {

                viewHolder.tv_del.setVisibility(View.VISIBLE);
            } else {

                viewHolder.tv_del.setVisibility(View.GONE);

            }

            final ViewHolder finalViewHolder = viewHolder;
            // Listeners are set again on every bind because row views are recycled, so each click
            // acts on the row currently shown.
            viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new android.app.AlertDialog.Builder(ctx)
                            .setTitle("提醒")//设置对话框标题
                            .setMessage("确定要删除吗？")//设置显示的内容
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {//响应事件

                                    // items must be set before putDelFromSevice, which reads the
                                    // row id from it.
                                    items = item;

                                    putDelFromSevice(finalViewHolder.tv_del, position);


                                    // Disabled after the request is sent. The response callback
                                    // runs later on the main thread and enables it again.
                                    finalViewHolder.tv_del.setClickable(false);

                                }

                            }).create().show();
                }

            });


            viewHolder.tv_tt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ctx, Activity_Play.class);
                    // Opens the player only when there is an audio URL, passing the recording's
                    // title, description and cover image with it.
                    if (!TextUtils.isEmpty(item.audiourl)) {

                        try {
                            intent.putExtra("state", "record");
                            intent.putExtra("playurl", item.audiourl);
                            intent.putExtra("tite", item.bookname);
                            intent.putExtra("content", item.bookdesc);
                            intent.putExtra("img", item.booklogourl);
                            startActivity(intent);
                        } catch (Exception e) {

                        }

                    } else {

                        ToastUtil3.showToast(ctx, "视频地址是空的");
                    }


                }
            });


            viewHolder.tv_fx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // showShare reads the row from items.
                    items = item;

                    showShare();
                }
            });

            viewHolder.tv_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Disabled until the praise response arrives, so repeated taps cannot send
                    // several toggles.
                    v.setClickable(false);
                    items = item;

                    putZanFromSevice((TextView) v);

                }
            });

            return convertView;
        }
    }

    private void showShare() {
        // Builds a one-key share whose title, link, text and image all come from the row stored in
        // items.
        ShareSDK.initSDK(ctx);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("听" + items.speakername + "讲绘本故事");

        String schoolName = PrefUtils.getString(ctx, "SCHOOL", "00000");
        // Recordings linked to an activity are shared under a title built from the saved school
        // name, or "00000" if none is saved. Others use the speaker's name.
        if (!TextUtils.isEmpty(items.activitytitle)) {

            oks.setTitle(schoolName + "故事大王分享");
        } else {

            oks.setTitle("听" + items.speakername + "讲绘本故事");
        }

        // The title link and the page URL below are the same share link, built from the audio URL,
        // cover image and recording id.
        oks.setTitleUrl(GlobalContants.HUIBEN_fenxiang_URL + items.audiourl + "&img=" + items.booklogourl + "&id=" + items.sid + "&from=JB&Ceshi=JB");
        String contents = items.bookname;

        // Book names that already contain the bracket are used as they are, so the text is not
        // wrapped twice.
        if (contents.contains("《")) {
            oks.setText(items.bookname);
        } else {

            oks.setText("《" + items.bookname + "》");
        }


        if (TextUtils.isEmpty("http://app.service-host.example:8080/ImageService/upload/thumbnail/androidsharedefault.png")) {
            oks.setImageUrl(GlobalContants.BOOK_URL + items.booklogourl);
        } else {

            oks.setImageUrl(GlobalContants.BOOK_URL + items.booklogourl);

        }


        oks.setUrl(GlobalContants.HUIBEN_fenxiang_URL + items.audiourl + "&img=" + items.booklogourl + "&id=" + items.sid + "&from=JB&Ceshi=JB");
        oks.setComment("我是测试评论文本");
        oks.setSite("童趣园");
        oks.setSiteUrl("http://www.partner-site.example");

        // The callback below changes the content for specific platforms just before sharing.
        oks.setShareContentCustomizeCallback(new
                                                     ShareContentCustomizeDemo());
        // 启动分享
        oks.show(ctx);
    }

    // 按平台修改分享内容：新浪微博改分享文本，微信朋友圈改标题
    public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

        @Override
        public void onShare(Platform platform, Platform.ShareParams
                paramsToShare) {

            // The book name is wrapped in title brackets unless it already contains one, matching
            // showShare.
            String contents = items.bookname;
            if(!contents.contains("《")){
                contents="《"+items.bookname+"》";
            }
            // For Weibo the text becomes the share link. A fixed phrase is put in front of it when
            // the book name is empty.
            if (SinaWeibo.NAME.equals(platform.getName())) {
                if (TextUtils.isEmpty(items.bookname)) {
                    paramsToShare.setText("刚在童趣园看到的，分享之" + GlobalContants.HUIBEN_fenxiang_URL + items.audiourl + "&img=" + items.booklogourl + "&id=" + items.sid + "&from=JB&Ceshi=JB");
                } else {


                    if(contents.length()>40){

                        contents.substring(40);
                   }
                    paramsToShare.setText(GlobalContants.HUIBEN_fenxiang_URL + items.audiourl + "&img=" + items.booklogourl + "&id=" + items.sid + "&from=JB&Ceshi=JB");
                }
            } else if (WechatMoments.NAME.equals(platform.getName())) {
                //微信朋友圈标题改为书名
                paramsToShare.setTitle(contents);
            }


        }
    }

    public void showView() {

        // Opens a full-width search box at the top of the content frame. It is focusable so the
        // EditText can take input, and the background drawable lets outside touches dismiss it.
        pop = new PopupWindow(ctx);

        View view1 = ctx.getLayoutInflater().inflate(R.layout.pop_book_recoud, null);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        pop.setContentView(view1);

        pop.showAtLocation(fl_contnt, Gravity.TOP, 0, 0);


        et = ((EditText) view1.findViewById(R.id.et_search));


        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;

                switch (actionId) {

                    case EditorInfo.IME_ACTION_SEARCH:
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
                        // Hides the keyboard once a search is submitted.
                        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

                        String keyword = et.getText().toString().trim();
                        // Search starts again from page 1 with an empty list, so the results
                        // replace the rows. An empty keyword restores the normal list with paging.
                        lists.clear();
                        page = 1;
                        if (TextUtils.isEmpty(keyword)) {

                            getDataFormService("");
                        } else {
                            getDataFormService(keyword);
                        }


                        handled = true;
                        break;

                    default:
                        break;
                }

                return handled;
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every text change sends a new page-1 request. Because of requestSeq, only the
                // response to the last keystroke updates the list.
                String keyword = et.getText().toString().trim();
                lists.clear();
                page = 1;
                getDataFormService(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
