/*
 * Shows a class photo album feed in a pull-to-refresh list with paging, likes and comments.
 * onCreate wires the views and a comment popup, renders any cached JSON, then requests page 1.
 * getDataFromServer fetches the page numbered by parameter, and parseData turns the Gson result
 * into BanJiXiangCeInfo rows in info, which XYlistAdapter renders. Scrolling to the end shows the
 * footer, increments parameter and fetches the next page; onRefreshComplete hides the footer
 * again. A row's comment area stores that album's id and comment list in idid and mypl for the
 * popup's send button, which appends the comment at once and then posts it.
 */
package com.solderio.youeryuan.listactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.LogInActivity;
import com.solderio.youeryuan.bean.BanJiXiangCeData;
import com.solderio.youeryuan.bean.BanJiXiangCeData.BanJiData;
import com.solderio.youeryuan.bean.info.BanJiXiangCeInfo;
import com.solderio.youeryuan.bean.info.PingLunInfo;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.picture.NineGridTestLayout;
import com.solderio.youeryuan.utils.CacheUtils;
import com.solderio.youeryuan.utils.DateDetai;
import com.solderio.youeryuan.utils.FaceConversionUtil;
import com.solderio.youeryuan.utils.ImagerLoaderUtil;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.view.RefreshListView;
import com.solderio.youeryuan.view.TextMyViewPL;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要看班级相册的类
 */
public class BanjiXiangCe_Activity extends Activity implements OnScrollListener {

    /**
     * Albums from the most recent parsed response; it is replaced on every parse, while info keeps
     * the rows across pages.
     */
    private ArrayList<BanJiXiangCeData.BanJiData> data;
    private ImageButton btn;
    private String token;
    /**
     * Rows shown by the adapter; page 1 responses clear it first, and later pages append to it.
     */
    private ArrayList<BanJiXiangCeInfo> info;
    private RefreshListView lv;
    private String XYURL;
    private XYlistAdapter Adapter;
    private BanJiXiangCeData xiangce;
    private View mFooterView;
    private int mFooterViewHeight;
    /**
     * True from the moment the scroll handler asks for the next page until onRefreshComplete hides
     * the footer; it blocks a second page request meanwhile.
     */
    private boolean isLoadingMore;
    private TextView tv_xc;
    private LinearLayout ll_loadeing;
    private PopupWindow pop;
    private EditText etcontext;
    private Button btnpl;
    private String PLURL;
    /**
     * Album id of the row whose comment or like area was pressed last, sent as ablumId with the
     * next comment.
     */
    private int idid;
    /**
     * The comment list of the row whose comment popup is open; it is the row's own list object, so
     * adding to it changes what that row shows.
     */
    private ArrayList<PingLunInfo> mypl;
    private RelativeLayout parent;
    private String neirong;
    /**
     * Page number sent as requestPagenum; it resets to 1 on refresh and restart and rises by one
     * for each load-more.
     */
    private int parameter = 1;
    /**
     * First visible list position, recorded by onScroll and restored in onRestart.
     */
    private int lvpositon = 0;
    
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_banjixiangce);
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.edittext_pop, null);
        ll_loadeing = (LinearLayout) findViewById(R.id.ll_loadeing);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());//点pop外是否隐藏pop
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setContentView(view);
        info = new ArrayList<BanJiXiangCeInfo>();
        parent = (RelativeLayout) view.findViewById(R.id.parent);
        etcontext = (EditText) view.findViewById(R.id.et_sendmessage);
        btnpl = (Button) view.findViewById(R.id.btn_send);
        // Missing preferences fall back to the string "00000" for both the token and the class
        // name shown in the title.
        token = PrefUtils.getString(this, "TOKEN", "00000");
        String TEXTBJ = PrefUtils.getString(this, "BANJI", "00000");
        tv_xc = (TextView) findViewById(R.id.tv_xc);
        btn = (ImageButton) findViewById(R.id.ibtn_fanhui);
        lv = (RefreshListView) findViewById(R.id.lv_xiangce);
        lv.setOnScrollListener(this);
        initFooterView();
        lv.addFooterView(mFooterView);
        tv_xc.setText(TEXTBJ);
        // The popup content's root layout dismisses the popup when touched.
        parent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();

            }
        });
        btnpl.setOnClickListener(new OnClickListener() {

            private RequestParams params;

            @Override
            public void onClick(View v) {
                // Whitespace is trimmed, so input of only spaces counts as empty and gets the
                // prompt.
                neirong = etcontext.getText().toString().trim();
                if (TextUtils.isEmpty(neirong)) {
                    Toast.makeText(BanjiXiangCe_Activity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {// 请求服务器
                    PingLunInfo pp = new PingLunInfo();
                    String xsname = PrefUtils.getString(BanjiXiangCe_Activity.this, "xsXming", null);
                    // 添加到点评列表里
                    pp.setContents(neirong);
                    pp.setRepalyName(xsname);
                    // Requires that a row's comment area was pressed first, because mypl is only
                    // assigned there; the new comment is shown at once and removed again by
                    // getDataFromServer(params) if posting fails.
                    mypl.add(pp);
                    Adapter.notifyDataSetChanged();
                    // Stored in the field because getDataFromServer(params) posts to PLURL.
                    PLURL = "http://app.school-portal.example:8080/ParentService/ParentController?Token=" + token
                            + "&neededdata=AlbumPraise&Type=comments";
                    params = new RequestParams("UTF-8");
                    params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    params.addBodyParameter("ablumId", idid + ""); // 相册id
                    params.addBodyParameter("comments", neirong);
                    params.addBodyParameter("textIsNull", "1");
                    getDataFromServer(params);
                }

            }
        });
        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pull-down refresh goes back to page 1 so the success callback clears info before
        // parsing; paging is driven by onScrollStateChanged, not onLoadMore.
        lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                parameter = 1;
                getDataFromServer();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // 1, 读取本地缓存
        String cache = CacheUtils.getCache("BJXC", this);
        // Cached JSON is parsed before the network answer, so a list shows right away; the page 1
        // response then clears and rebuilds info.
        if (!TextUtils.isEmpty(cache)) {
            parseData(cache);
        }
        // 2, 请求服务器, 得到数据
        getDataFromServer();

    }

    /**
     * The request uses POST even though all parameters are in the query string.
     */
    private void getDataFromServer() {
        XYURL = "http://app.school-portal.example:8080/ParentService/ParentController?Token=" + token
                + "&neededdata=ClassAlbum&requestPagenum=" + parameter;//拼接url
        //使用xutil请求数据
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, XYURL, new RequestCallBack<String>() {//请求成功回调的方法

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // 3, 解析json, 设置给listview
                String result = responseInfo.result;// 获取返回值
                // Only a page 1 response replaces the list; any higher page is appended to what is
                // already in info.
                if (parameter == 1) {
                    info.clear();
                }
                parseData(result);
                ll_loadeing.setVisibility(View.GONE);
                lv.onRefreshComplete(true);
            }
            @Override
            public void onFailure(HttpException error, String msg) {// 请求失败回调, string为失败时返回的字符串
                Toast.makeText(BanjiXiangCe_Activity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
                if (isLoadingMore) {
                    // A failed load-more steps parameter back, so the next scroll to the end asks
                    // for the same page again.
                    parameter--;
                }
                onRefreshComplete();
                lv.onRefreshComplete(false);
                ll_loadeing.setVisibility(View.GONE);
            }
        });
    }

    //新建一个解析json数据的方法
    protected void parseData(String result) {

        // json解析
        Gson gson = new Gson();
        // Any response whose flag is not 1 is treated as an expired login and leaves for the login
        // screen, whether it came from the cache or the server.
        xiangce = gson.fromJson(result, BanJiXiangCeData.class);
        if (xiangce.flag != 1) {
            Toast.makeText(BanjiXiangCe_Activity.this, "密码失效 请重新登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(BanjiXiangCe_Activity.this, LogInActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Whatever page was parsed last overwrites the cache, so after load-more the cache
            // holds that later page rather than page 1.
            CacheUtils.setCache("BJXC", result, this);
            data = new ArrayList<BanJiData>();
            data = xiangce.ClassAblumInfo;
            for (int i = 0; i < data.size(); i++) {
                BanJiXiangCeInfo child = new BanJiXiangCeInfo();
                try {
                    // headImg is only read when teacherInfo is present; otherwise the row keeps no
                    // head image name.
                    child.setHeadImg(data.get(i).teacherInfo.headImg);
                } catch (Exception e) {
                }
                if (data.get(i).teacherInfo != null) {
                    child.setHeadImg(data.get(i).teacherInfo.headImg);
                }
                child.setId(data.get(i).id);
                child.setInsertTimeStr(data.get(i).insertTimeStr);
                ArrayList<String> itemlist = new ArrayList<String>();
                ArrayList<String> urlthumbnail = new ArrayList<String>();
                try {
                    // pics is a comma-separated list of file names; for example "a.jpg,b.jpg"
                    // gives two entries in each of the two URL lists built below.
                    String sp = data.get(i).pics;
                    String[] url = sp.split(",");
                    for (int k = 0; k < url.length; k++) {
                        // itemList gets URLs under classAlbum/thumbnail/, while urlthumbnail gets
                        // the same names directly under classAlbum/.
                        String http = GlobalContants.getPhoto(BanjiXiangCe_Activity.this)
                                + "classAlbum/thumbnail/" + url[k];
                        itemlist.add(http);

                        String httpthumbnail = GlobalContants.getPhoto(BanjiXiangCe_Activity.this)
                                + "classAlbum/" + url[k];
                        urlthumbnail.add(httpthumbnail);
                    }
                } catch (Exception e) {
                }
                child.setUrlthumbnail(urlthumbnail);
                child.setItemList(itemlist);
                child.setPics(data.get(i).pics);
                child.setPraiseCount(data.get(i).praiseCount);
                child.setTeacherName(data.get(i).teacherName);
                // Comments are copied into new PingLunInfo objects, so later edits through mypl
                // touch only these copies and not the parsed data.
                ArrayList<BanJiXiangCeData.PingLun> PLlist = data.get(i).myReplayClassphotoalbum;
                ArrayList<PingLunInfo> mypl = new ArrayList<PingLunInfo>();
                for (int j = 0; j < PLlist.size(); j++) {
                    PingLunInfo pl = new PingLunInfo();
                    pl.setContents(PLlist.get(j).contents);
                    pl.setRepalyName(PLlist.get(j).repalyName);
                    mypl.add(pl);
                }
                child.setMyReplayClassphotoalbum(mypl);
                info.add(child);
            }

            // The first successful parse, from cache or network, creates and attaches the adapter;
            // later parses end any load-more and redraw.
            if (Adapter == null) {
                Adapter = new XYlistAdapter();
                lv.setAdapter(Adapter);
            } else {
                onRefreshComplete();
                Adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onRestart() {
        // Coming back to this screen reloads page 1 and jumps to the position recorded by
        // onScroll; the jump happens before the reload answers.
        parameter = 1;
        getDataFromServer();
        lv.setSelection(lvpositon);
        super.onRestart();
    }

    // 请求服务器 提交点评数据
    private void getDataFromServer(RequestParams params) {

        // The list and its last element, which the send button just added, are captured now, so a
        // failure removes that same comment even if another row's popup has replaced mypl
        // meanwhile.
        final ArrayList<PingLunInfo> plList = mypl;
        final PingLunInfo added = plList.get(plList.size() - 1);
        HttpUtils http = new HttpUtils();

        http.send(HttpMethod.POST, PLURL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int flag = jsonObject.getInt("flag");
                    // A flag of 1 clears the input and closes the popup; any other flag, or a body
                    // that is not JSON, removes the comment again.
                    if (flag == 1) {// 请求数据成功
                        etcontext.setText("");
                        pop.dismiss();
                    } else {
                        plList.remove(added);
                        Adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    plList.remove(added);
                    Adapter.notifyDataSetChanged();
                    Toast.makeText(BanjiXiangCe_Activity.this, "点评失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    etcontext.setText("");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                plList.remove(added);
                Adapter.notifyDataSetChanged();
                Toast.makeText(BanjiXiangCe_Activity.this, "点评失败", Toast.LENGTH_SHORT).show();
                pop.dismiss();
            }
        });
    }

    // 请求服务器 点赞数据 获取返回值 不做处理
    private void getDataFromServerZAN(RequestParams params) {

        // The local PLURL shadows the field, so like requests leave the comment URL unchanged;
        // both server answers are ignored.
        String PLURL = "http://app.school-portal.example:8080/ParentService/ParentController?Token=" + token
                + "&neededdata=AlbumPraise";
        HttpUtils http = new HttpUtils();

        http.send(HttpMethod.POST, PLURL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        });

    }

    class XYlistAdapter extends BaseAdapter {
        private ImagerLoaderUtil loader = ImagerLoaderUtil.getInstance(BanjiXiangCe_Activity.this);

        public XYlistAdapter() {
        }

        @Override
        public int getCount() {
            // An empty or missing info gives zero rows.
            return info == null ? 0 : info.size();
        }

        // 就是传进来一个int，返回来一个Object
        @Override
        public BanJiXiangCeInfo getItem(int position) {
            return info.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // 1，拿到listview要展示的数据BanJiXiangCeInfo
            final BanJiXiangCeInfo item = getItem(position);

            // 4, 设置控件数据
            if (convertView == null) {
                convertView = View.inflate(BanjiXiangCe_Activity.this, R.layout.list_item_xiangce, null);
            }
            final LinearLayout ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
            LinearLayout ll_pinglun = (LinearLayout) convertView.findViewById(R.id.ll_pinglun);
            final LinearLayout ll_xc = (LinearLayout) convertView.findViewById(R.id.ll_xc);

            // Recycled rows still hold comment views from their previous item, so they are cleared
            // before this item's comments are added.
            ll_xc.removeAllViews();// 清空复用视图里的评论控件
            try {

                if (item.myReplayClassphotoalbum.size() != 0) {
                    for (int i = 0; i < item.myReplayClassphotoalbum.size(); i++) {
                        // 创建View
                        TextMyViewPL TV = new TextMyViewPL(BanjiXiangCe_Activity.this);
                        // 设置
                        ll_xc.setVisibility(View.VISIBLE);
                        TV.setTextViewName(item.myReplayClassphotoalbum.get(i).repalyName + ":");
                        // Comment text goes through FaceConversionUtil so that expression codes in
                        // it are converted for display.
                        TV.setTextViewContext(FaceConversionUtil.getInstace()
                                .getExpressionString(BanjiXiangCe_Activity.this,
                                        item.myReplayClassphotoalbum.get(i).contents));
                        ll_xc.addView(TV);
                    }
                } else {
                    ll_xc.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            // 老师名字
            TextView tv_xc_namee = (TextView) convertView.findViewById(R.id.tv_xc_namee);
            // 时间
            TextView tv_xc_time = (TextView) convertView.findViewById(R.id.tv_xc_time);

            // 点赞
            final TextView tvzan = (TextView) convertView.findViewById(R.id.tv_xc_zan);

            // 头像
            ImageButton iv_head_head = (ImageButton) convertView.findViewById(R.id.iv_head_head);

            // 照片
            NineGridTestLayout iv = (NineGridTestLayout) convertView.findViewById(R.id.layout_nine_grid);
            // itemList URLs are passed as the grid's URL list and urlthumbnail as its second list,
            // with 5 as spacing.
            iv.setIsShowAll(false);
            iv.setSpacing(5);
            iv.setUrlList(item.getItemList());
            iv.setUrlDa(item.getUrlthumbnail());

            // 心心图片
            ImageView ib_xc_zan = (ImageView) convertView.findViewById(R.id.ib_xc_zan);
            tv_xc_time.setText(DateDetai.formatDisplayTime(item.insertTimeStr,//转化时间格式
                        "yyyy-MM-dd HH:mm:ss"));
            tv_xc_namee.setText(item.teacherName);
            loader.displayMyImage(GlobalContants.getStudentHead(BanjiXiangCe_Activity.this) +
                    item.headImg, iv_head_head, R.drawable.headimage);
            System.out.println(GlobalContants.getStudentHead(BanjiXiangCe_Activity.this) + item.headImg);
            // item.id + 0 + "" adds 0 to the id before concatenation, so this reads the same
            // preference key that the like listener writes with item.id + "".
            if (PrefUtils.getBoolean(BanjiXiangCe_Activity.this, item.id + 0 + "", false)) {
                // 点赞
                tvzan.setText("赞   " + item.getPraiseCount());
                ib_xc_zan.setBackgroundResource(R.drawable.xc_xin2);
            } else {
                tvzan.setText("赞   " + item.getPraiseCount());
                ib_xc_zan.setBackgroundResource(R.drawable.xc_xin);
            }
            ll_pinglun.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stores this row's id and comment list for the popup's send button, then
                    // shows the popup at the window bottom and toggles the soft keyboard.
                    idid = item.id;
                    mypl = item.myReplayClassphotoalbum;
                    pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);// 在窗口底部显示
                    etcontext.requestFocus(); // 弹出光标
                    InputMethodManager inputMethodManager = (InputMethodManager) etcontext
                            .getContext().getSystemService(
                                    INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);

                }
            });
            final ImageView finalIb_xc_zans = ib_xc_zan;

            ll_zan.setOnClickListener(new OnClickListener() {
                // The liked state is read once when this listener is built, so every getView
                // creates a listener that starts from the stored preference.
                boolean zan = PrefUtils
                        .getBoolean(BanjiXiangCe_Activity.this, item.id + 0 + "", false);
                RequestParams params = new RequestParams();
                private long mExitTime;

                @Override
                public void onClick(View v) {
                    // Clicks less than 1000 ms after the last counted one are ignored; mExitTime
                    // starts at 0, so the first click always counts.
                    if ((System.currentTimeMillis() - mExitTime) > 1000) {
                        idid = item.id;
                        //添加请求参数
                        params = new RequestParams();
                        params.addBodyParameter("ablumId", idid + ""); // 相册id
                        if (zan) {
                            // 取消
                            tvzan.setText("赞   " + (item.getPraiseCount() - 1));
                            finalIb_xc_zans.setBackgroundResource(R.drawable.xc_xin);
                            zan = false;
                            params.addBodyParameter("Type", "minus");
                            getDataFromServerZAN(params);
                            item.setPraiseCount(item.getPraiseCount() - 1);
                        } else {
                            // 点赞
                            tvzan.setText("赞   " + (item.getPraiseCount() + 1));
                            finalIb_xc_zans.setBackgroundResource(R.drawable.xc_xin2);

                            zan = true;
                            params.addBodyParameter("Type", "plus");
                            getDataFromServerZAN(params);
                            item.setPraiseCount(item.getPraiseCount() + 1);
                        }

                        mExitTime = System.currentTimeMillis();
                        // The new state is saved under the album id, so redraws and new listeners
                        // show the same heart.
                        PrefUtils.setBoolean(BanjiXiangCe_Activity.this, item.id + "", zan);
                    }
                }
            });

            return convertView;
        }
    }

    private void initFooterView() {
        mFooterView = View.inflate(this, R.layout.refresh_listview_footer, null);
        // measure(0, 0) passes UNSPECIFIED specs so the footer reports its natural height.
        mFooterView.measure(0, 0);// 通知孩子, 去测量宽高
        mFooterViewHeight = mFooterView.getMeasuredHeight();
        // A negative top padding equal to its own height hides the footer without removing it from
        // the list.
        mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);

    }

    @Override
    public void onScroll(AbsListView view, int lvpositon, int visibleItemCount, int totalItemCount) {
        this.lvpositon = lvpositon;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            // getCount includes header and footer views, so this holds only when the very last
            // view, usually the footer, is on screen.
            if (lv.getLastVisiblePosition() == lv.getCount() - 1) {
                if (!isLoadingMore) {
                    // The footer shows and the list jumps to it while the next page is fetched;
                    // isLoadingMore keeps further scroll events from fetching again.
                    mFooterView.setPadding(0, 0, 0, 0);// 显示
                    // 加载更多
                    lv.setSelection(lv.getCount() - 1);// 来到最后一条显示
                    isLoadingMore = true;// 正在加载更多
                    parameter++;
                    getDataFromServer();
                }
            }
        }
    }

    // pixel* dpi / 160
    public static int dip2px(Context ctx, float dip) {
        float density = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; for example 10 dip at density
        // 1.5 gives 15.5, which becomes 15.
        return (int) (dip * density + 0.5f);
    }

    /**
     * Called after a failed request and after each parse once the adapter exists; it only hides
     * the footer when a load-more is running.
     */
    public void onRefreshComplete() {
        if (isLoadingMore) { // 正在加载更多
            mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);// 隐藏
            isLoadingMore = false;
        }
    }

}
