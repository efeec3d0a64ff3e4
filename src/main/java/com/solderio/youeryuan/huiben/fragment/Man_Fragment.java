/*
 * Shows a home screen inside one FrameLayout that swaps between loading, error, empty and content
 * views. addview creates that container and sends a GET for the home-page data. On success, the
 * parsed DataMin parts are kept in fields, and init inflates the content: the ad carousel, the
 * borrowed-book grid, today's-course grid, the notice and activity sections, and a 4-second
 * auto-advance Handler. init also builds a two-page icon menu and starts a chain of POST requests
 * (payment, homework, comment tip); when the chain ends, their counts feed back into that menu
 * through showPager. A scroll listener fades the toolbar in and tints the title, and the last
 * alpha and colour are kept so they can be restored when the fragment is shown again.
 */
package com.solderio.youeryuan.huiben.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.DataMin;
import com.solderio.youeryuan.bean.JiaoFeiData;
import com.solderio.youeryuan.bean.KeHouZuoYeData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.huiben.activity.Activity_BookContent;
import com.solderio.youeryuan.huiben.activity.Activity_DayJangTang;
import com.solderio.youeryuan.huiben.activity.Activity_HuoD;
import com.solderio.youeryuan.huiben.activity.Activity_JiaoFei;
import com.solderio.youeryuan.huiben.activity.Activity_Play_JT;
import com.solderio.youeryuan.huiben.activity.Activity_myBookbag;
import com.solderio.youeryuan.huiben.adapter.GridAdapter;
import com.solderio.youeryuan.huiben.adapter.ViewPagerAdapter;
import com.solderio.youeryuan.modify.BasePager;
import com.solderio.youeryuan.modify.HuDong_Activity;
import com.solderio.youeryuan.modify.Main2Activity;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.solderio.youeryuan.view.LoadingView;
import com.solderio.youeryuan.view.MyGridView;
import com.solderio.youeryuan.view.TranslucentScrollView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Man_Fragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridAdapter gvadapter;

    /**
     * Ad entries backing mViewPager; page index n shows advertList.get(n), and the carousel title
     * reads the same index.
     */
    private ArrayList<DataMin.AdvertingListBean> advertList;
    private ArrayList<DataMin.BorrowedBookList> articleList; // 悦读信息
    private MyGridView gv_diandianbook; // 完整你悦读吧 信息信息展示
    private MyGridView gv_hb_hd; // 绘本活动

    // 绘本活动
    private ArrayList<DataMin.BookActivityMapBean.BookActivityListBean> bookActivityList;
    /**
     * Whole activity section from the home-page reply; its isShow value decides whether ll_huodong
     * is shown, and bookActivityList is taken from it.
     */
    private DataMin.BookActivityMapBean bookActivityMap;
    /**
     * The two icon-menu pages shown in vp_min; showPager clears and refills it, so it always holds
     * the pages built from the latest counts.
     */
    private ArrayList<BasePager> mPagerList;

    /**
     * Root view returned by addview; removeViews keeps exactly one child in it, which is the
     * loading, error, empty or content view.
     */
    public FrameLayout fl_contnt;
    private HttpUtils utils;

    private ImageView iv_huiben;
    private ViewPager mViewPager, vp_min;


    private CirclePageIndicator mIndicator, indicator2;
    private ViewPagerAdapter adapter;
    private ImageLoader loader;
    private TextView tvTitle;
    private ImageView iv_xzxtz;
    /**
     * Drives the carousel; non-null only while the auto-advance loop is scheduled, and
     * onDestroyView resets it to null so a later init can start a new loop.
     */
    private Handler mHandler;
    private LinearLayout ll_jiangtang;
    private GridView gv_jiangtang;
    private List<DataMin.TodayCourseMapBean.TodayCourseListBean> todaycourselist;
    /**
     * Read once in addview and put into every request URL.
     */
    private String token;
    private String theBackgroundImg;
    /**
     * Borrow state of the first borrowed book: 1 means borrowing, 0 means returned, and any other
     * value hides the status text.
     */
    private int borrowstatus;
    private TranslucentScrollView scv;
    private Toolbar toolbar;
    /**
     * Last toolbar alpha from the scroll listener, reapplied in onHiddenChanged.
     */
    private float alpha1;
    private TextView mantv;
    private TextView tv_yd;
    private LinearLayout ll_xiaoyuanxinxi;
    private LinearLayout ll_huodong;
    private DataMin.NoticeMapBean noticeMap;
    private TextView tv_n_tite;
    private TextView tv_n_content;
    /**
     * Last blended title colour; it stays 0 until the scroll listener first runs.
     */
    private int color;
    private LinearLayout ll_tongzhi;

    @Override
    public View addview() {

        loader = ImageLoader.getInstance();

        fl_contnt = new FrameLayout(ctx);
        utils = new HttpUtils();

        // Without a saved TOKEN the requests carry the fallback "00000".
        token = PrefUtils.getString(ctx, "TOKEN", "00000");

        // An expiry of 0 keeps xUtils from serving a cached reply, so each call reaches the
        // server.
        utils.configCurrentHttpCacheExpiry(0);

        // Shows the spinner and starts the home-page request; content appears only after that
        // request returns.
        loading();

        return fl_contnt;

    }

    /**
     * Runs only after home-page data arrived, because it reads advertList, articleList,
     * todaycourselist and the other fields filled in getDataFormService.
     */
    private void init() {

        View view = View.inflate(ctx, R.layout.fragment_huiben, null);

        setHasOptionsMenu(true);

        // The toolbar and the toolbar title are looked up through ctx, not in the inflated layout,
        // so they belong to the host screen and may be absent.
        toolbar = (Toolbar) ctx.findViewById(R.id.toolbar);

        mantv = (TextView) ctx.findViewById(R.id.tv_tite);
        if (mantv != null) {
            mantv.setTextColor(Color.parseColor("#ffffff"));
        }
        scv = (TranslucentScrollView) view.findViewById(R.id.scrollView1);
        if (toolbar != null) {
            toolbar.setAlpha(0);
        }
        // On each scroll step, alpha sets the toolbar opacity, and UiUtils.evaluateColor receives
        // white, 0xff696969 and alpha; its result becomes the title colour.
        scv.setOnTranslucent(new TranslucentScrollView.TranslucentListener() {
            @Override
            public void onTranslucent(float alpha) {
                alpha1 = alpha;
                if (toolbar != null) {
                    toolbar.setAlpha(alpha);
                }
                color = UiUtils.evaluateColor(Color.WHITE, 0xff696969, alpha);

                mantv.setTextColor(color);
            }
        });
        iv_huiben = (ImageView) view.findViewById(R.id.iv_huiben);
        iv_xzxtz = (ImageView) view.findViewById(R.id.iv_xzxtz);

        mViewPager = (ViewPager) view.findViewById(R.id.vp_qinzi);
        vp_min = (ViewPager) view.findViewById(R.id.vp_min);
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator2 = (CirclePageIndicator) view.findViewById(R.id.indicator2);
        gv_diandianbook = (MyGridView) view.findViewById(R.id.gv_diandianbook);
        gv_jiangtang = (GridView) view.findViewById(R.id.gv_jiangtang);
        gv_hb_hd = (MyGridView) view.findViewById(R.id.gv_hb_hd);
        tvTitle = (TextView) view.findViewById(R.id.tv_indicator_tite);
        // Same id as mantv but found in the inflated layout, so this is the notice header, not the
        // toolbar title.
        tv_n_tite = (TextView) view.findViewById(R.id.tv_tite);
        tv_stat = (TextView) view.findViewById(R.id.tv_stat);
        tv_yd = (TextView) view.findViewById(R.id.tv_yd);
        tv_n_content = (TextView) view.findViewById(R.id.tv_n_content);
        ll_jiangtang = (LinearLayout) view.findViewById(R.id.ll_jiangtang);
        ll_xiaoyuanxinxi = (LinearLayout) view.findViewById(R.id.ll_xiaoyuanxinxi);
        ll_huodong = (LinearLayout) view.findViewById(R.id.ll_huodong);
        ll_tongzhi = (LinearLayout) view.findViewById(R.id.ll_tongzhi);
        ll_tongzhi.setOnClickListener(this);
        gv_diandianbook.setFocusable(false);
        tv_yd.setOnClickListener(this);
        iv_huiben.setOnClickListener(this);
        ll_jiangtang.setOnClickListener(this);
        gv_diandianbook.setOnItemClickListener(this);
        ll_huodong.setOnClickListener(this);
        mPagerList = new ArrayList<BasePager>();
        // Builds the menu at once with whatever counts are current; the request chain started next
        // rebuilds it when the new counts arrive.
        showPager();
        getXeuFeiDataFromServer();

        if (noticeMap != null) {
            // The notice block shows only when isShow equals "1"; a null map or any other value
            // hides it.
            if (noticeMap.getIsShow().equals("1")) {
                ll_xiaoyuanxinxi.setVisibility(View.VISIBLE);
                loader.displayImage(GlobalContants.MNOTICE_IMAGE + noticeMap.getLogoimg(), iv_xzxtz);

                tv_n_tite.setText(noticeMap.getHeaderName());
                tv_n_content.setText(noticeMap.getNotice());

            } else {
                ll_xiaoyuanxinxi.setVisibility(View.GONE);

            }
        } else {
            ll_xiaoyuanxinxi.setVisibility(View.GONE);
        }
        // 绘本活动
        if (bookActivityMap != null) {
            // The activity grid gets its adapter only when the section is shown.
            if (bookActivityMap.getIsShow().equals("1")) {
                gv_hb_hd.setAdapter(new HAdapter());
                ll_huodong.setVisibility(View.VISIBLE);
            } else {
                ll_huodong.setVisibility(View.GONE);

            }
        } else {
            ll_huodong.setVisibility(View.GONE);

        }

        gv_hb_hd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only cells 0 and 1 react; cell 1 switches tabs only when the host activity is
                // Main2Activity.
                if (position == 0) {
                    Intent intent = new Intent(ctx, HuDong_Activity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    if (getActivity() instanceof Main2Activity) {
                        ((Main2Activity) getActivity()).changeToClassifyFragment();
                    }
                }
            }
        });

        gv_jiangtang.setAdapter(new MyAdapter());
        gv_jiangtang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ctx, Activity_Play_JT.class);
                // An empty play URL shows a toast instead of opening the player.
                if (TextUtils.isEmpty(todaycourselist.get(position).getPlayurl())) {
                    ToastUtil3.showToast(ctx, "视频地址是空的");
                } else {
                    try {
                        // Title, description, thumbnail and id travel as extras so the player
                        // screen needs no further lookup.
                        intent.putExtra("playurl", todaycourselist.get(position).getPlayurl());
                        intent.putExtra("tite", todaycourselist.get(position).getTitle());
                        intent.putExtra("content", todaycourselist.get(position).getDescription());
                        intent.putExtra("img", todaycourselist.get(position).getThumbnailimg());
                        intent.putExtra("ID", todaycourselist.get(position).getId() + "");
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil3.showToast(ctx, "视频地址是空的");
                    }

                }

            }
        });

        gvadapter = new GridAdapter(ctx, articleList);
        gv_diandianbook.setAdapter(gvadapter);

        // 借阅状态：1 借阅中，0 已归还，其他不显示

        if (borrowstatus == 1) {
            // Stores the borrow flag under "isBorrowing" so other screens can read it.
            PrefUtils.setBoolean(getActivity(), "isBorrowing", true);

            SpannableStringBuilder builder = new SpannableStringBuilder("【借阅中】");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#f94013"));
            // Span 1 to 4 (end exclusive) colours the three characters between the brackets and
            // leaves both brackets in the default colour.
            builder.setSpan(colorSpan, 1, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_stat.setText(builder);
        } else if (borrowstatus == 0) {
            PrefUtils.setBoolean(getActivity(), "isBorrowing", false);

            tv_stat.setText("【已归还】");

        } else {
            tv_stat.setVisibility(View.GONE);
        }

        // 如果借过的书大小是0的话,就要显示默认的界面
        if (articleList.size() == 0) {
            tv_stat.setVisibility(View.GONE);
            iv_huiben.setVisibility(View.VISIBLE);
            gv_diandianbook.setVisibility(View.GONE);
            // With no borrowed books the grid is replaced by a server background image; tapping it
            // opens Activity_JiaoFei through onClick.
            loader.displayImage(GlobalContants.FENXIANG_IMAG_URL + theBackgroundImg, iv_huiben);

        }

        adapter = new ViewPagerAdapter(ctx, advertList);
        mViewPager.setAdapter(adapter);
        // CirclePageIndicator takes over the pager's page-change listener in setViewPager and
        // forwards events, so the title listener is registered on the indicator.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvTitle.setText(advertList.get(position).getShow_name());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        mIndicator.setViewPager(mViewPager);
        mIndicator.setSnap(true);
        // No page-selected event fires for the first page, so its title is set by hand here.
        if (advertList.size() != 0) {
            mIndicator.onPageSelected(0);
            tvTitle.setText(advertList.get(0).getShow_name());
        }

        // 轮播条目
        if (mHandler == null && advertList.size() != 0) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    int currentItem = mViewPager.getCurrentItem();
                    // The index wraps after the last ad: with 3 ads, item 0 goes to 1, 1 goes to
                    // 2, and 2 goes back to 0.
                    if (currentItem < advertList.size() - 1) {
                        currentItem++;
                    } else {
                        currentItem = 0;
                    }
                    // i steps through the course indexes in the same way, returning to 0 after the
                    // last course or when there are none.
                    if (todaycourselist != null && i < todaycourselist.size() - 1) {
                        i++;
                    } else {
                        i = 0;
                    }

                    tvTitle.setText(advertList.get(currentItem).getShow_name());
                    mViewPager.setCurrentItem(currentItem);
                    // Reschedules itself, so the loop runs every 4000 ms until onDestroyView
                    // removes the pending message.
                    mHandler.sendEmptyMessageDelayed(0, 4000);
                }
            };
            mHandler.sendEmptyMessageDelayed(0, 4000);
        }

        // Replaces the loading view with the finished content in one step.
        removeViews(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores the toolbar look when the fragment comes back, since another tab may have
        // changed the shared toolbar meanwhile.
        if (!hidden) {
            if (toolbar != null) {
                toolbar.setAlpha(alpha1);
                Log.d("color", color + "");
                // A colour of 0 means the scroll listener never ran, so the unscrolled white is
                // used.
                if (color == 0) {
                    mantv.setTextColor(Color.WHITE);
                } else {
                    mantv.setTextColor(color);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            // Dropping pending messages stops the carousel loop from touching views that no longer
            // exist.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroyView();
    }


    /**
     * Course index advanced by the carousel Handler; it runs from 0 to todaycourselist.size() - 1
     * and then wraps.
     */
    private int i = 0;
    /**
     * Labels of the first menu page; entry n pairs with imageids[n], so both arrays must keep the
     * same order and length (8).
     */
    public String[] desc = {"宝宝视频", "宝宝学费", "宝宝出勤", "宝宝作品", "园区书架", "绘本讲堂", "儿歌故事", "破损记录"};
    public String[] desc2 = {"园所食谱", "家园交流", "班级相册", "育儿方案", "家庭活动", "校园通知", "校园简介"};
    // 加载图片和描述的id
    public int[] imageids = {
            R.drawable.first_shipin,
            R.drawable.first_xuefei,
            R.drawable.first_chuqin,
            R.drawable.first_zuopin,
            R.drawable.first_shujia,
            R.drawable.first_jiangtang,
            R.drawable.first_gushi,
            R.drawable.first_report};
    /**
     * Icons of the second menu page, paired by index with desc2; both arrays have 7 entries.
     */
    public int[] imageids2 = {
            R.drawable.second_shipu,
            R.drawable.second_jiaoliu,
            R.drawable.second_xiangce,
            R.drawable.second_fangan,
            R.drawable.second_huodong,
            R.drawable.second_tongzhi,
            R.drawable.second_jianjie
    };
    private TextView tv_stat;
    /**
     * Unpaid-bill count, homework flag and comment count shown as markers in the menu; each starts
     * at 0 and is updated by the request chain.
     */
    private int unpaidCount = 0;
    private int homeworkPending = 0;
    private int commentCount = 0;


    /**
     * Page 1 gets the unpaid and comment counts, page 2 the homework flag and 0. A new
     * ContentAdapter is set each time, so the pages are rebuilt from the new BasePager objects,
     * and the indicator is rebound and reset to page 0.
     */
    private void showPager() {
        mPagerList.clear();
        mPagerList.add(new BasePager(getActivity(), desc, imageids, 1, unpaidCount, commentCount));
        mPagerList.add(new BasePager(getActivity(), desc2, imageids2, 2, homeworkPending, 0));
        vp_min.setAdapter(new ContentAdapter());
        indicator2.setViewPager(vp_min);
        indicator2.setSnap(true);
        indicator2.onPageSelected(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If the book lookup fails, the screen still opens, just without a bookid extra.
        Intent intent = new Intent(getActivity(), Activity_BookContent.class);
        try {
            intent.putExtra("bookid", articleList.get(position).getBookid() + "");
        } catch (Exception e) {
        }
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yd:
                startActivity(new Intent(getActivity(), Activity_myBookbag.class));
                break;

            case R.id.iv_huiben:
                startActivity(new Intent(getActivity(), Activity_JiaoFei.class));
                break;
            case R.id.ll_tongzhi:
                Intent intent1 = new Intent(getActivity(), Web_Activity.class);
                // The notice page is opened in a web view, keyed by the notice id, with the notice
                // header as the screen title.
                String url = "http://app.kindergarten.example:8080/xmanager/moblie/notice_from_platform/index.do?id="
                        + noticeMap.getId();
                tv_n_content.setText(noticeMap.getNotice());
                intent1.putExtra("url", url);
                intent1.putExtra("tite", noticeMap.getHeaderName());
                startActivity(intent1);
                break;
            case R.id.ll_huodong:
                startActivity(new Intent(getActivity(), Activity_HuoD.class));
                break;

            case R.id.ll_jiangtang:
                startActivity(new Intent(ctx, Activity_DayJangTang.class));
                break;

        }
    }

    /**
     * Error view whose button calls loading again, which shows the spinner and repeats the
     * home-page request.
     */
    private void createErrorView() {
        View view = View.inflate(ctx, R.layout.loadpage_error, null);
        Button btn = (Button) view.findViewById(R.id.page_bt);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 错误之后再次点击重连
                loading();
            }
        });
        removeViews(view);
    }


    private void createEmptyView() {
        View view = View.inflate(ctx, R.layout.loadpage_empty, null);
        removeViews(view);
    }

    /**
     * The spinner is started before the view is swapped in, so it is already turning when shown.
     */
    private void createLoadingView() {
        View view = View.inflate(ctx, R.layout.loadpage_loading, null);
        LoadingView loadingview = (LoadingView) view.findViewById(R.id.loadingview);
        // 加载数据之前再加载的时候旋转
        // 直接调用他的旋转方法
        loadingview.start();
        removeViews(view);
    }

    private void loading() {
        createLoadingView();
        getDataFormService();
    }

    /**
     * Each state view replaces the previous one; -1 is MATCH_PARENT for both width and height, so
     * the view fills the container.
     */
    private void removeViews(View view) {
        fl_contnt.removeAllViews();
        fl_contnt.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    private void getDataFormService() {


        String url = "http://app.kindergarten.example:8080/ParentService/ParentController?Token=" + token
                + "&neededdata=homePageData";
        // The token is masked before the URL is logged.
        Log.d("url---", url.replace("Token=" + token, "Token=***"));
        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String re = responseInfo.result;
                DataMin data = new Gson().fromJson(re, DataMin.class);
                // flagThrough decides from the numeric flag whether the reply is usable; a
                // rejected reply shows the error view with a retry button.
                if (UiUtils.flagThrough(Integer.parseInt(data.getFlag()), getActivity())) {
                    theBackgroundImg = data.getBorrowedBookMap().getDefaultImg();
                    advertList = data.getAdvertingList();
                    articleList = data.getBorrowedBookMap().getBorrowedBookList();
                    todaycourselist = data.getTodayCourseMap().getTodayCourseList();
                    noticeMap = data.getNoticeMap();
                    bookActivityMap = data.getBookActivityMap();

                    if (bookActivityMap != null) {
                        bookActivityList = bookActivityMap.getBookActivityList();

                    }

                    // Content is built if there is at least one ad or one borrowed book; with
                    // neither, only the empty view is shown.
                    if (advertList.size() != 0 || articleList.size() != 0) {// 数据的容错
                        // With ads but no borrowed books, get(0) throws and the empty view is set.
                        // init then runs anyway and replaces it, and borrowstatus keeps its old
                        // value, which does not matter because the status text is hidden when the
                        // book list is empty.
                        try {
                            borrowstatus = articleList.get(0).getBorrowstatus();
                        } catch (Exception e) {
                            createEmptyView();
                        }
                        init();
                    } else {
                        createEmptyView();
                    }
                } else {
                    createErrorView();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                createErrorView();
            }
        });

    }

    /**
     * First link of the chain: payment, then homework, then comment tip, then showPager. Each link
     * starts the next on success and on failure, so the menu is rebuilt at the end whatever
     * happens to each request.
     */
    public void getXeuFeiDataFromServer() {
        String path = "http://app.kindergarten.example:8080/ParentService/ParentController?Token=" + token
                + "&neededdata=PaymentDocument";

        utils.send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                try {
                    JiaoFeiData data = new Gson().fromJson(result, JiaoFeiData.class);
                    ArrayList<JiaoFeiData.WeiFuQing> unpaid = data.Unpaid;
                    if (unpaid != null && unpaid.size() != 0) {
                        // The marker count is the number of unpaid bills; a missing or empty list
                        // gives 0.
                        unpaidCount = unpaid.size();
                        if (!(unpaidCount == -1)) {

                        }

                    } else {
                        unpaidCount = 0;
                    }
                } catch (Exception e) {
                    getZYDataFromServer();
                }

                getZYDataFromServer();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                getZYDataFromServer();
                System.out.println("失败");
            }
        });
    }


    /**
     * Sets homeworkPending to 1 when the homework has text, then back to 0 if the current student
     * already answered.
     */
    private void getZYDataFromServer() {
        String url = "http://app.kindergarten.example:8080/ParentService/ParentController?Token=" + token
                + "&neededdata=HomeWork";
        utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String tite;
                String result = arg0.result;
                // Id of the current student; -1 is the fallback when none is stored.
                int x = PrefUtils.getInt(ctx, "XSID", -1);

                KeHouZuoYeData data = new Gson().fromJson(result, KeHouZuoYeData.class);

                KeHouZuoYeData.ZuoYeContent htite = data.HomeWork;

                if (data.HomeWork != null) {
                    tite = htite.contents;

                    // Empty homework text leaves the flag as it was.
                    if (!TextUtils.isEmpty(tite)) {
                        homeworkPending = 1;
                    }
                    // 当前学生已提交过答案时不再提示
                    if (data != null) {
                        ArrayList<KeHouZuoYeData.ZuoYeRen> homeWorkAnswer = data.HomeWorkAnswer;
                        int size = homeWorkAnswer.size();
                        if (size != 0) {
                            // Matches each answer's useID against XSID: with XSID 42 and answers
                            // from users 7 and 42, the second match clears the flag to 0.
                            for (int i = 0; i < homeWorkAnswer.size(); i++) {

                                int useID = homeWorkAnswer.get(i).useID;

                                if (x == useID) {


                                    homeworkPending = 0;
                                }
                            }
                        }
                    }
                }

                // Continues the chain whatever the homework outcome.
                getDinPingDataFromService();

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                getDinPingDataFromService();

            }

        });

    }

    private void getDinPingDataFromService() {

        String url = "http://app.kindergarten.example:8080/ParentService/ParentController?Token=" + token
                + "&neededdata=dianPingTip";
        utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                System.out.println("!!!:" + result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    // Reads the comment count from the "count" key; a JSON failure leaves
                    // commentCount unchanged and still reaches showPager.
                    commentCount = jObj.getInt("count");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Last link of the chain: rebuilds the menu with all three counts.
                showPager();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                System.out.println("失败");
                showPager();
            }
        });
    }

    /**
     * Pager adapter over mPagerList; it builds each page's view on demand from its BasePager.
     */
    private class ContentAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            return mPagerList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            BasePager pager = mPagerList.get(position);// 画布
            // initViews builds the page's view, which is added to the container; pager.view is
            // returned as the page key.
            container.addView(pager.initViews());// 基类的方法,

            return pager.view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the page view itself, so removing it removes the page.
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // Keys are views, so a page matches only when the key and the view are the same
            // object.
            return arg0 == arg1;
        }
    }

    /**
     * Grid adapter for today's courses; it reads todaycourselist directly, so it shows whatever
     * list the last home-page reply supplied.
     */
    private class MyAdapter extends BaseAdapter {

        private ImageLoader loader;

        public MyAdapter() {
            loader = ImageLoader.getInstance();

        }

        @Override
        public int getCount() {
            if (todaycourselist == null) {
                return 0;
            }
            // Shows at most three courses: with 5 in the list, only positions 0 to 2 appear, and
            // the click handler indexes the same positions.
            if (todaycourselist.size() > 3) {
                return 3;
            }
            return todaycourselist.size();
        }

        @Override
        public Object getItem(int position) {

            return todaycourselist.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when no recycled view is offered; the holder is stored as the
            // tag so recycled cells skip the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.list_itemt_jiangt3, null);
                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_jt);
                holder.tv_tite = (TextView) convertView.findViewById(R.id.tv_tite);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The image URL is the BOOK prefix plus the course thumbnail name; the cell title
            // shows the classroom and the subtitle the speaker.
            loader.displayImage(GlobalContants.BOOK + todaycourselist.get(position).getThumbnailimg(), holder.iv);
            holder.tv_tite.setText(todaycourselist.get(position).getClassroom());
            holder.tv_content.setText("主讲：" + todaycourselist.get(position).getSpeakername());

            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv_tite;
            TextView tv_content;
        }
    }


    // gv_hb_hd

    private class HAdapter extends BaseAdapter {

        /**
         * A null activity list gives an empty grid instead of an error.
         */
        @Override
        public int getCount() {
            if (bookActivityList == null) {
                return 0;
            }
            return bookActivityList.size();
        }

        @Override
        public Object getItem(int position) {

            return bookActivityList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, but their child views are looked up again on every call.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.grid_tiem_man, null);
            }

            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.iv_act_head);
            TextView tv_tite = (TextView) convertView
                    .findViewById(R.id.tv_act_tite);
            TextView tv_content = (TextView) convertView
                    .findViewById(R.id.tv_act_content);
            // Uses the fragment's ImageLoader field; the image URL is the BOOKHUODONG prefix plus
            // the activity logo name.
            loader.displayImage(GlobalContants.BOOKHUODONG + bookActivityList.get(position).getActivitylogo(),
                    imageView);
            tv_tite.setText(bookActivityList.get(position).getActivitytitle());
            tv_content.setText(bookActivityList.get(position).getActivitycontent());

            return convertView;
        }

    }
}
