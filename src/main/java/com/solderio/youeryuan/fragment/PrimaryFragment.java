/*
 * Builds the parent home screen: a header toolbar that fades in on scroll, a two-page icon pager
 * whose pages carry badge counts, an advert banner, and three server-driven sections for
 * activities, today's courses and borrowed books. Once the host activity is created, the fragment
 * shows a loading view and builds the pager with zero counts. It then starts two independent
 * request paths. The first is a sequential chain that fetches unpaid tuition, homework and
 * comment-tip counts into si, zy and dp, then rebuilds the pager. The second is loadData, which
 * fills the banner and sections and hides the loading view when its request ends. Pull-to-refresh,
 * and a return from the tuition screen, rerun only loadData.
 */
package com.solderio.youeryuan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.LogInActivity;
import com.solderio.youeryuan.bean.JiaoFeiData;
import com.solderio.youeryuan.bean.KeHouZuoYeData;
import com.solderio.youeryuan.bean.MainPage_Entity;
import com.solderio.youeryuan.huiben.activity.Activity_BookContent;
import com.solderio.youeryuan.huiben.activity.Activity_DayJangTang;
import com.solderio.youeryuan.huiben.activity.Activity_HuoD;
import com.solderio.youeryuan.huiben.activity.Activity_JiaoFei;
import com.solderio.youeryuan.huiben.activity.Activity_Play_JT;
import com.solderio.youeryuan.huiben.activity.MySchoolBag;
import com.solderio.youeryuan.modify.BasePager2;
import com.solderio.youeryuan.modify.HuDong_Activity;
import com.solderio.youeryuan.modify.Main2Activity;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.solderio.youeryuan.utils.Constant;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.solderio.youeryuan.utils.XImageUtils;
import com.solderio.youeryuan.view.LoadingView;
import com.solderio.youeryuan.view.LocalImageHolderView;
import com.solderio.youeryuan.view.MyRecyclerView;
import com.solderio.youeryuan.view.TranslucentScrollView;
import com.solderio.youeryuan.view.VerticalSwipeRefreshLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页
 */

public class PrimaryFragment extends Fragment implements TranslucentScrollView.TranslucentListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The toolbar and title view are looked up in the host activity, not in this fragment's
     * layout, so either can be null if the host lacks those ids.
     */
    private Toolbar toolbar;
    private TextView mantv;
    private VerticalSwipeRefreshLayout swipe;
    private TranslucentScrollView tlScroll;
    private ConvenientBanner cb;
    private TextView tv_borrowStatus;
    private LinearLayout ll_activity, ll_course, ll_recommend;
    /**
     * Last alpha passed to onTranslucent, kept so onHiddenChanged can restore the toolbar when the
     * fragment is shown again.
     */
    private float alpha1;
    /**
     * Last title colour computed in onTranslucent; it stays at the int default 0 until the first
     * scroll callback, which onHiddenChanged treats as "use white".
     */
    private int color;

    private LinearLayout ll_content;
    /**
     * Saved in onCreateView and reused by all three RecyclerView adapters to inflate their item
     * rows.
     */
    private LayoutInflater layoutInflater;
    private LoadingView loadingView;
    private ImageView iv_bigImg;
    private TextView tv_recommend;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layoutInflater = inflater;

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_primary, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取toolbar
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        // Both lookups go through getActivity(), so they depend on the host layout. The header
        // starts fully transparent with a white title, which is the state before any scroll
        // callback arrives.
        mantv = (TextView) getActivity().findViewById(R.id.tv_tite);
        //设置标题颜色
        if (mantv != null) {
            mantv.setTextColor(Color.parseColor("#ffffff"));
        }
        //toolmar透明
        if (toolbar != null) {
            toolbar.setAlpha(0);
        }
        // The refresh layout wraps the scrolling content and is hidden while the loading view
        // runs; this fragment receives its refresh callback.
        swipe = (VerticalSwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);
        // The scroll view reports an alpha through onTranslucent as the user scrolls, which drives
        // the toolbar fade.
        tlScroll = (TranslucentScrollView) view.findViewById(R.id.tlScroll);
        //toolbar渐变回调监听
        tlScroll.setOnTranslucent(this);
        //跟布局
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        //设置banner
        cb = (ConvenientBanner) view.findViewById(R.id.cb);
        // The pager and the three lists are kept in fields because showViewPager and the loadData
        // callbacks use them after this method returns.
        vp = (ViewPager) view.findViewById(R.id.vp);
        rlv_activity = (MyRecyclerView) view.findViewById(R.id.rlv_activity);
        rlv_course = (MyRecyclerView) view.findViewById(R.id.rlv_course);
        rlv_recommend = (MyRecyclerView) view.findViewById(R.id.rlv_recommend);
        tv_borrowStatus = (TextView) view.findViewById(R.id.tv_borrowStatus);
        ll_activity = (LinearLayout) view.findViewById(R.id.ll_activity);
        ll_course = (LinearLayout) view.findViewById(R.id.ll_course);
        ll_recommend = (LinearLayout) view.findViewById(R.id.ll_recommend);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        iv_bigImg = (ImageView) view.findViewById(R.id.iv_bigImg);
        // The big image, shown only when no book is borrowed, and the three "more" links all route
        // through onClick by view id.
        iv_bigImg.setOnClickListener(this);
        tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);
        // The activity and course "more" links are only wired here, so they stay locals; the
        // recommend link is a field because loadData shows or hides it.
        TextView tv_ActivityMore = (TextView) view.findViewById(R.id.tv_ActivityMore);
        TextView tv_CourseMore = (TextView) view.findViewById(R.id.tv_CourseMore);
        tv_recommendMore = (TextView) view.findViewById(R.id.tv_RecommendMore);
        tv_ActivityMore.setOnClickListener(this);
        tv_CourseMore.setOnClickListener(this);
        tv_recommendMore.setOnClickListener(this);

    }

    /**
     * Swaps the content for the animated loading view. dismiss does the reverse and is called from
     * loadData's onFinished.
     */
    private void showProgress() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
        swipe.setVisibility(View.GONE);
    }

    private void dismiss() {
        loadingView.setVisibility(View.GONE);
        loadingView.stop();
        swipe.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The loading view stays up until the first loadData request finishes, whether it succeeds
        // or fails. The badge chain does not affect it.
        showProgress();
        // The token saved at login is read once here and placed into every request URL below. A
        // fallback value is returned when none is stored.
        token = PrefUtils.getString(getActivity(), "TOKEN", "00000");
        // Each label array pairs by index with the icon array below it: eight entries for the
        // first pager page and seven for the second. A label array and its icon array must keep
        // the same length and order.
        desc = new String[]{"宝宝视频", "宝宝学费", "宝宝出勤", "宝宝作品", "园区书架", "绘本讲堂", "儿歌故事", "破损记录"};
        desc2 = new String[]{"园所食谱", "家园交流", "班级相册", "育儿方案", "家庭活动", "校园通知", "校园简介"};

        imageids = new int[]{R.drawable.first_shipin, R.drawable.first_xuefei, R.drawable.first_chuqin, R.drawable.first_zuopin, R
                .drawable.first_shujia, R.drawable.first_jiangtang, R.drawable.first_gushi, R.drawable.first_report};

        imageids2 = new int[]{R.drawable.second_shipu, R.drawable.second_jiaoliu, R.drawable.second_xiangce, R.drawable
                .second_fangan, R.drawable.second_huodong, R.drawable.second_tongzhi, R.drawable.second_jianjie};

        // The pager is built at once with the badge counts still at their initial zero. It is
        // built again at the end of the badge chain started next.
        BasePager2List = new ArrayList<>();
        showViewPager();

        //获取服务器的学费情况
        getXeuFeiDataFromServer();

        //获取主页数据
        loadData();

    }

    /**
     * BasePager2 takes the counts at construction, so this rebuilds both pages from the current
     * si, zy and dp and sets a fresh adapter. The first page gets si and dp; the second gets zy
     * and a fixed 0.
     */
    private void showViewPager() {
        BasePager2List.clear();
        BasePager2List.add(new BasePager2(getActivity(), desc, imageids, 1, si, dp));//宝宝中心
        BasePager2List.add(new BasePager2(getActivity(), desc2, imageids2, 2, zy, 0));//家园共育pager

        adapter = new VpAdapter(BasePager2List);

        vp.setAdapter(adapter);

    }


    /**
     * Fetches the home-page JSON with xUtils3 and acts on its flag. "1" updates the banner and
     * sections, "2" sends the user to login, and any other flag leaves the views as they were.
     * onFinished runs after both success and error.
     */
    private void loadData() {
        String url = String.format("http://app.kindergarten.example:8080/ParentService/ParentController?Token=%s&neededdata=homePageData",
                token);

        RequestParams params = new RequestParams(url);
        // A cache max age of 0 makes each call, including a refresh, go to the server instead of
        // reusing a cached response.
        params.setCacheMaxAge(0);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MainPage_Entity main = new Gson().fromJson(result, MainPage_Entity.class);

                switch (main.getFlag()) {
                    case "1":
                        //数据请求成功，更新UI
                        List<MainPage_Entity.AdvertingListBean> advertingList = main.getAdvertingList();
                        MainPage_Entity.BookActivityMapBean bookActivityMap = main.getBookActivityMap();
                        MainPage_Entity.TodayCourseMapBean todayCourseMap = main.getTodayCourseMap();
                        MainPage_Entity.BorrowedBookMapBean borrowedBookMap = main.getBorrowedBookMap();

                        //设置轮播图图片
                        setLoopView(advertingList);

                        // Each section has its own isShow value. Only "1" shows the section; any
                        // other value, including null, hides it, because equals is called on the
                        // literal.
                        if ("1".equals(bookActivityMap.getIsShow())) {
                            //活促活动板块显示与隐藏
                            ll_activity.setVisibility(View.VISIBLE);
                            // The list field is replaced before the adapter is touched, because
                            // ActivityAdapter reads bookActivityList at bind time;
                            // notifyDataSetChanged alone then shows the new rows.
                            bookActivityList = bookActivityMap.getBookActivityList();
                            // The layout manager, divider and adapter are set only on the first
                            // load. Running addItemDecoration again on every refresh would stack
                            // another divider each time.
                            if (adapter_activity == null) {
                                rlv_activity.setLayoutManager(new LinearLayoutManager(getActivity()));
                                rlv_activity.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration
                                        .VERTICAL));
                                adapter_activity = new ActivityAdapter();
                                rlv_activity.setAdapter(adapter_activity);
                            } else {
                                adapter_activity.notifyDataSetChanged();

                            }
                        } else {
                            ll_activity.setVisibility(View.GONE);
                        }

                        if ("1".equals(todayCourseMap.getIsShow())) {
                            //今日课堂板块显示与隐藏
                            ll_course.setVisibility(View.VISIBLE);
                            todayCourseList = todayCourseMap.getTodayCourseList();

                            if (adapter_course == null) {
                                // Three columns, matching the three-item cap in
                                // CourseAdapter.getItemCount, so today's courses fill a single
                                // row.
                                rlv_course.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                adapter_course = new CourseAdapter();
                                rlv_course.setAdapter(adapter_course);

                            } else {
                                adapter_course.notifyDataSetChanged();
                            }

                        } else {
                            ll_course.setVisibility(View.GONE);
                        }

                        if ("1".equals(borrowedBookMap.getIsShow())) {
                            //显示借阅板块
                            ll_recommend.setVisibility(View.VISIBLE);

                            borrowedBookList = borrowedBookMap.getBorrowedBookList();
                            String bookStatus = borrowedBookMap.getBookStatus();

                            // With no borrowed books, the header switches to the top-up label. The
                            // large default image, loaded from BIGIMG plus defaultImg, replaces
                            // the status text, the more link and the list. Tapping that image
                            // leads to the tuition screen through onClick.
                            if (borrowedBookList == null || borrowedBookList.isEmpty()) {
                                tv_recommend.setText("会员充值");
                                iv_bigImg.setVisibility(View.VISIBLE);
                                tv_borrowStatus.setVisibility(View.GONE);
                                tv_recommendMore.setVisibility(View.GONE);
                                rlv_recommend.setVisibility(View.GONE);

                                String defaultImg = borrowedBookMap.getDefaultImg();
                                String url = Constant.URL.BIGIMG + defaultImg;
                                XImageUtils.display(iv_bigImg, url);
                            } else {

                                tv_recommend.setText("本次借阅");
                                iv_bigImg.setVisibility(View.GONE);
                                tv_borrowStatus.setVisibility(View.VISIBLE);
                                tv_recommendMore.setVisibility(View.VISIBLE);
                                rlv_recommend.setVisibility(View.VISIBLE);

                                // Colour and stored flag depend only on the first book's
                                // borrowstatus. A value of 1 gives red text and isBorrowing true
                                // in ShareUtil; any other value gives grey and false.
                                if (borrowedBookList.get(0).getBorrowstatus() == 1) {
                                    tv_borrowStatus.setTextColor(Color.parseColor("#ff0000"));
                                    ShareUtil.putboolean("isBorrowing", true);
                                } else {
                                    tv_borrowStatus.setTextColor(Color.parseColor("#cccccc"));
                                    ShareUtil.putboolean("isBorrowing", false);
                                }
                                // The status text comes from the map-level bookStatus, not from
                                // the individual books, and is wrapped in full-width brackets.
                                tv_borrowStatus.setText("【" + bookStatus + "】");

                                if (adapter_recommend == null) {
                                    rlv_recommend.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                    adapter_recommend = new RecommendAdapter();
                                    rlv_recommend.setAdapter(adapter_recommend);
                                } else {
                                    adapter_recommend.notifyDataSetChanged();

                                }
                            }

                        } else {
                            ll_recommend.setVisibility(View.GONE);
                        }

                        break;
                    // Flag "2" opens the login screen with NEW_TASK and CLEAR_TASK. This removes
                    // every activity in the current task, so Back cannot return to the home
                    // screen.
                    case "2":
                        //需要重新登录
                        Intent intent = new Intent(getActivity(), LogInActivity.class);
                        //清空任务栈
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // getActivity() is checked because the fragment may already be detached when the
                // failure arrives, and a toast needs a context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络请求失败，请稍后重试", Toast
                            .LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so the pull-to-refresh indicator
                // and the initial loading view are cleared either way.
                swipe.setRefreshing(false);
                dismiss();
            }
        });
    }

    //设置轮播图图片
    private void setLoopView(List<MainPage_Entity.AdvertingListBean> advertingList) {
        // Each image URL is ADVERTIMG plus the advert's show_pic. list1 keeps the same order as
        // advertingList, so a banner position indexes both lists.
        List<String> list1 = new ArrayList<>();
        for (MainPage_Entity.AdvertingListBean bean : advertingList) {
            list1.add(Constant.URL.ADVERTIMG + bean.getShow_pic());
        }
        cb.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, list1)
                //设置点击监听
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The click handler reads the advertingList passed to this call, so each
                        // banner setup after a refresh resolves clicks against its own list.
                        String url = advertingList.get(position).getUrl();
                        String title = advertingList.get(position).getTitle();
                        Intent intent = new Intent(getActivity(), Web_Activity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("tite", title);
                        // An advert with an empty url does nothing on click. The title is passed
                        // under the key "tite".
                        if (!TextUtils.isEmpty(url)) {
                            startActivity(intent);
                        }

                    }
                })
                //开始自动翻页
                .startTurning(4000)
                // 设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.drawable.circle_focuse, R.drawable.circle})
                //设置指示器显示在右侧
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }

    @Override
    public void onTranslucent(float alpha) {
        // Stored so onHiddenChanged can restore the same toolbar alpha after the fragment is
        // hidden and shown again.
        this.alpha1 = alpha;
        if (toolbar != null) {
            //让toolbar渐变
            toolbar.setAlpha(alpha);
        }
        //改变字体渐变
        color = UiUtils.evaluateColor(0xFFFFFFFF, 0xFF696969, alpha);
        // The title colour comes from UiUtils.evaluateColor between opaque white and dim grey for
        // this alpha. It is kept in color for onHiddenChanged.
        mantv.setTextColor(color);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The toolbar and title belong to the host activity, so when this fragment is shown again,
        // the alpha and colour saved from its last scroll are reapplied.
        if (!hidden) {
            if (toolbar != null) {
                //让toolbar渐变
                toolbar.setAlpha(alpha1);
                Log.d("color", color + "");
                // color 0 means onTranslucent has not run yet, so the title falls back to opaque
                // white, the starting state set in onViewCreated.
                if (color == 0) {
                    mantv.setTextColor(0xFFFFFFFF);
                } else {
                    mantv.setTextColor(color);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ActivityMore:
                //活动点击更多
                Intent intent = new Intent(getActivity(), Activity_HuoD.class);
                startActivity(intent);
                break;
            case R.id.tv_CourseMore:
                //课堂更多
                startActivity(new Intent(getActivity(), Activity_DayJangTang.class));
                break;
            case R.id.tv_RecommendMore:
                //本次借阅的更多
                startActivity(new Intent(getActivity(), MySchoolBag.class));
                break;
            // backToHome is set before the tuition screen opens, so onResume reloads the home data
            // on return, for example after a top-up changes the borrowing section.
            case R.id.iv_bigImg:
                //添加学费，跳转到学费界面
                ShareUtil.putboolean("backToHome", true);
                startActivity(new Intent(getActivity(), Activity_JiaoFei.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the home-page data; the badge counts shown in the pager are
        // not fetched again.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume reads and clears backToHome, so there is one reload per trip to the tuition
        // screen; a resume without the flag does not reload.
        boolean backToHome = ShareUtil.getboolean("backToHome", false);
        Log.d("backToHome---", backToHome + "");
        if (backToHome) {
            ShareUtil.putboolean("backToHome", false);
            loadData();
        }

    }

    //适配器
    private class VpAdapter extends PagerAdapter {

        /**
         * ViewPager calls instantiateItem for each position, and BasePager2.initViews builds that
         * page. The returned view itself is the key object, which is why isViewFromObject compares
         * by identity.
         */
        public VpAdapter(List<BasePager2> basePager2List) {
            list = basePager2List;
        }

        private List<BasePager2> list;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = list.get(position).initViews();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Replaces the page list and makes the ViewPager recount and rebind its pages.
         */
        public void setData(List<BasePager2> bas) {
            list = bas;
            notifyDataSetChanged();
        }
    }


    private MyRecyclerView rlv_activity, rlv_course, rlv_recommend;
    private VpAdapter adapter;
    /**
     * Holds the two BasePager2 pages that showViewPager clears and rebuilds.
     */
    private List<BasePager2> BasePager2List;

    /**
     * Assigned in loadData's success path and read by the matching adapter at bind and count time.
     */
    private List<MainPage_Entity.BorrowedBookMapBean.BorrowedBookListBean> borrowedBookList;
    private List<MainPage_Entity.TodayCourseMapBean.TodayCourseListBean> todayCourseList;
    private List<MainPage_Entity.BookActivityMapBean.BookActivityListBean> bookActivityList;
    private ActivityAdapter adapter_activity;
    private CourseAdapter adapter_course;
    private RecommendAdapter adapter_recommend;


    private String[] desc;
    private String[] desc2;
    private int[] imageids;
    private int[] imageids2;
    /**
     * Badge counts, all starting at 0 and passed to BasePager2 in showViewPager. si is the number
     * of unpaid tuition items. zy is 1 when homework has content and the current student has not
     * answered it. dp is the count from the comment-tip request.
     */
    private int si = 0;
    private int zy = 0;
    private int dp = 0;
    private String token;
    private TextView tv_recommendMore;

    private ViewPager vp;

    // ----------------------学费-------------------
    public void getXeuFeiDataFromServer() {

        // First request of the badge chain: tuition, then homework, then comment tip. Each step
        // calls the next from both its success and failure callbacks, so the chain reaches
        // showViewPager even when requests fail.
        final String jiaoFeiAdressUrl = "http://app.kindergarten.example:8080/ParentService/ParentController?Token=" + token
                + "&neededdata=PaymentDocument";

        // The token is masked before the URL is logged.
        Log.d("----------url", jiaoFeiAdressUrl.replace("Token=" + token, "Token=***"));
        new HttpUtils().send(HttpRequest.HttpMethod.POST, jiaoFeiAdressUrl,
                new RequestCallBack<String>() {
                    // 成功时调用此方法
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String result = responseInfo.result;

                        Gson gson = new Gson();

                        try {
                            JiaoFeiData data = gson.fromJson(result, JiaoFeiData.class);
                            ArrayList<JiaoFeiData.WeiFuQing> unpaid = data.Unpaid;

                            // For example, an Unpaid list of three entries sets si to 3, while a
                            // null or empty list sets it to 0.
                            if (unpaid == null || unpaid.size() == 0) {
                                si = 0;
                            } else {
                                si = unpaid.size();
                            }
                        } catch (Exception e) {
                            getZYDataFromServer();
                        }
                        // 获取课后作业的
                        getZYDataFromServer();
                    }

                    // 失败时调用此方法
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                        // 获取课后作业的
                        getZYDataFromServer();
                        System.out.println("失败");
                    }
                });
    }


    // -----------------------课后作业---------------------
    private void getZYDataFromServer() {
        String playurl = "http://app.kindergarten.example:8080/ParentService/ParentController?Token=" + token
                + "&neededdata=HomeWork";
        new HttpUtils().send(HttpRequest.HttpMethod.POST, playurl,
                new RequestCallBack<String>() {
                    // 成功时调用此方法
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        // The student id saved at login is compared with each answer's useID; -1
                        // is returned when none is stored.
                        int xsid = PrefUtils.getInt(getActivity(), "XSID", -1);

                        Gson gson = new Gson();
                        KeHouZuoYeData data = gson.fromJson(result, KeHouZuoYeData.class);
                        KeHouZuoYeData.ZuoYeContent homework = data != null ? data.HomeWork : null;
                        // Example: non-empty homework contents set zy to 1. If the answers carry
                        // useIDs 12 and 40 and xsid is 40, the loop sets zy back to 0, so no badge
                        // shows.
                        if (homework != null) {
                            // 有作业内容时显示小红点
                            if (!TextUtils.isEmpty(homework.contents)) {
                                zy = 1;
                            }
                            // 判断是否为null
                            if (data != null) {
                                // 判断用户是否有提交
                                ArrayList<KeHouZuoYeData.ZuoYeRen> homeWorkAnswer = data.HomeWorkAnswer;
                                if (homeWorkAnswer != null && homeWorkAnswer.size() != 0) {// 检测容器的长度
                                    for (int j = 0; j < homeWorkAnswer.size(); j++) {
                                        if (xsid == homeWorkAnswer.get(j).useID) {
                                            // 已提交则不显示小红点
                                            zy = 0;
                                        }
                                    }
                                }
                            }
                        }
                        // The chain continues whether or not homework data was present.
                        getDinPingDataFromService();
                    }

                    // 失败时调用此方法
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        getDinPingDataFromService();
                    }
                });
    }

    // 点评提示获取数据
    private void getDinPingDataFromService() {
        final String adressUrl = "http://app.kindergarten.example:8080/ParentService/ParentController?Token=" + token
                + "&neededdata=dianPingTip";

        new HttpUtils().send(HttpRequest.HttpMethod.POST, adressUrl,
                new RequestCallBack<String>() {
                    // 成功时调用此方法
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String result = responseInfo.result;
                        System.out.println("!!!:" + result);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result);
                            // dp takes the "count" field. On a JSON error, dp keeps its previous
                            // value and the pager is still rebuilt below.
                            dp = json.getInt("count");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Last step of the chain: rebuilding the pager lets the new BasePager2
                        // instances pick up si, zy and dp together.
                        showViewPager();
                    }

                    // 失败时调用此方法
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        System.out.println("失败");
                        showViewPager();
                    }
                });
    }

    //recyclerviews适配器
    private class ActivityAdapter extends RecyclerView.Adapter<ActivityViewHolder> {

        @Override
        public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows inflate with the inflater saved in onCreateView, attached later by the
            // RecyclerView.
            View view = layoutInflater.inflate(R.layout.fragment_main_activity_item, parent, false);
            return new ActivityViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ActivityViewHolder holder, final int position) {
            MainPage_Entity.BookActivityMapBean.BookActivityListBean bean = bookActivityList.get(position);

            String activitylogo = bean.getActivitylogo();
            XImageUtils.display(holder.iv_imageSrc, Constant.URL.IMG_ACTIVITY + activitylogo);

            String activitytitle = bean.getActivitytitle();
            holder.tv_activityTitle.setText(activitytitle);

            String activitycontent = bean.getActivitycontent();
            holder.tv_activityContent.setText(activitycontent);

            holder.ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the row is bound. The first row opens
                    // HuDong_Activity, and the second asks a Main2Activity host to switch to its
                    // classify fragment. Other rows have no action.
                    if (position == 0) {
                        Intent intent = new Intent(getActivity(), HuDong_Activity.class);
                        startActivity(intent);
                    } else if (position == 1) {
                    if (getActivity() instanceof Main2Activity) {
                        ((Main2Activity)getActivity()).changeToClassifyFragment();
                    }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as zero rows, so the adapter shows nothing until
            // loadData supplies data.
            return bookActivityList != null && !bookActivityList.isEmpty() ? bookActivityList.size() : 0;
        }
    }

    /**
     * Caches the row's child views so binding does not repeat findViewById.
     */
    private class ActivityViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll_container;
        private final ImageView iv_imageSrc;
        private final TextView tv_activityTitle;
        private final TextView tv_activityContent;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            iv_imageSrc = (ImageView) itemView.findViewById(R.id.iv_imageSrc);
            tv_activityTitle = (TextView) itemView.findViewById(R.id.tv_activityTitle);
            tv_activityContent = (TextView) itemView.findViewById(R.id.tv_activityContent);
        }
    }

    private class CourseAdapter extends RecyclerView.Adapter<CourseViewHolder> {

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.fragment_main_course_item, parent, false);
            return new CourseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CourseViewHolder holder, int position) {
            final MainPage_Entity.TodayCourseMapBean.TodayCourseListBean todayCourseListBean = todayCourseList.get(position);

            String thumbnailimg = todayCourseListBean.getThumbnailimg();

            // The thumbnail URL is the image base plus the server path. The raw path, not the full
            // URL, is what gets passed to the player as img.
            String src = Constant.URL.image + thumbnailimg;

            XImageUtils.display(holder.imgSrc, src);

            String title = todayCourseListBean.getTitle();
            holder.tv_courseTitle.setText(title);

            String speakername = todayCourseListBean.getSpeakername();
            holder.tv_courseType.setText("主讲：" + speakername);

            holder.ll_container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Activity_Play_JT.class);

                    // Only a non-empty playurl opens the player. The extras carry the URL, the
                    // title under "tite", the description, the thumbnail path and the id as a
                    // string. A missing URL, or an exception while starting the player, shows the
                    // same toast.
                    if (!TextUtils.isEmpty(todayCourseListBean.getPlayurl())) {
                        try {
                            // 传递点击的当前的播发地址
                            intent.putExtra("playurl", todayCourseListBean.getPlayurl());
                            // 动态明细标题
                            intent.putExtra("tite", todayCourseListBean.getTitle());
                            // 绘本详情信息
                            intent.putExtra("content", todayCourseListBean.getDescription());
                            // 绘本详情图片
                            intent.putExtra("img", todayCourseListBean.getThumbnailimg());
                            // 点赞ID
                            intent.putExtra("ID", todayCourseListBean.getId()+"");
                            // 启动
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil3.showToast(getActivity(), "视频地址是空的");
                        }

                    } else {
                        ToastUtil3.showToast(getActivity(), "视频地址是空的");
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            int count = todayCourseList != null && !todayCourseList.isEmpty() ? todayCourseList.size() : 0;
            // Caps today's courses at three: five items give 3, two give 2, and null gives 0.
            return count > 3 ? 3 : count;
        }
    }

    private class CourseViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll_container;
        private final ImageView imgSrc;
        private final TextView tv_courseTitle;
        private final TextView tv_courseType;

        public CourseViewHolder(View itemView) {
            super(itemView);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            imgSrc = (ImageView) itemView.findViewById(R.id.iv_imgSrc);
            tv_courseTitle = (TextView) itemView.findViewById(R.id.tv_courseTitle);
            tv_courseType = (TextView) itemView.findViewById(R.id.tv_courseType);
        }
    }

    private class RecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder> {

        @Override
        public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Borrowed books reuse the course item layout, so RecommendViewHolder looks up the
            // same ids as CourseViewHolder.
            View view = layoutInflater.inflate(R.layout.fragment_main_course_item, parent, false);
            return new RecommendViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecommendViewHolder holder, int position) {
            final MainPage_Entity.BorrowedBookMapBean.BorrowedBookListBean borrowedBookListBean = borrowedBookList.get(position);

            String booklogourl = borrowedBookListBean.getBooklogourl();

            // The cover URL is SBOOK plus the book's logo path.
            String url = Constant.URL.SBOOK + booklogourl;
            XImageUtils.display(holder.iv_imgSrc, url);

            String bookname = borrowedBookListBean.getBookname();

            holder.tv_courseTitle.setText(bookname);

            String bookcategory = borrowedBookListBean.getBookcategory();
            holder.tv_courseType.setText(bookcategory);

            holder.ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Activity_BookContent.class);
                    // The book id is sent as a string under "bookid".
                    intent.putExtra("bookid", borrowedBookListBean.getBookid() + "");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // This adapter is created only in loadData's non-empty borrowing branch, after
            // borrowedBookList has been assigned.
            return borrowedBookList.size();
        }
    }

    /**
     * Uses the same item ids as CourseViewHolder because both inflate the course item layout.
     */
    private class RecommendViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll_container;
        private final ImageView iv_imgSrc;
        private final TextView tv_courseTitle;
        private final TextView tv_courseType;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            iv_imgSrc = (ImageView) itemView.findViewById(R.id.iv_imgSrc);
            tv_courseTitle = (TextView) itemView.findViewById(R.id.tv_courseTitle);
            tv_courseType = (TextView) itemView.findViewById(R.id.tv_courseType);
        }
    }
}
