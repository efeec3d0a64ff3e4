/*
 * Builds the home screen: a two-page pager of shortcut icons, an advert carousel and three
 * server-driven sections (activities, today's courses, recommended books) inside a scroll view
 * whose position fades the host activity's toolbar and title. At creation it shows a loading view,
 * builds the pager with zero counters, then starts a chain of three requests that fill si, zy and
 * dp and rebuild the pager at the end. loadData runs on every resume, pull-to-refresh and unhide.
 * Its callback toggles each section, creates each RecyclerView adapter on first use and only
 * notifies it afterwards.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.solderio.youeryuan.modify.BasePager;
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
 * Acts as its own scroll-fade, click and pull-to-refresh listener, so onViewCreated passes this
 * fragment to those views instead of creating separate listener objects.
 */
public class MainFragment extends Fragment implements TranslucentScrollView.TranslucentListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ConvenientBanner cb;
    private ViewPager vp;
    private MyRecyclerView rlv_activity;
    private MyRecyclerView rlv_course;
    private MyRecyclerView rlv_recommend;
    private String[] desc;
    private int[] imageids;
    /**
     * Holds exactly the two pages built by showViewPager, which clears it and refills it on every
     * call.
     */
    private List<BasePager> basePagerList;
    private VpAdapter adapter;
    private TranslucentScrollView tlScroll;
    private Toolbar toolbar;
    private TextView mantv;
    /**
     * Last alpha received from onTranslucent, reapplied to the toolbar when the fragment becomes
     * visible again.
     */
    private float alpha1;
    /**
     * Last title color from onTranslucent; it stays 0 until the first scroll event, and
     * onHiddenChanged treats 0 as plain white.
     */
    private int color;
    /**
     * Session token read in onActivityCreated and placed in the query string of every request this
     * fragment sends.
     */
    private String token;
    /**
     * These three lists are replaced by each successful loadData; the adapters read the fields
     * directly, so assigning a new list and calling notifyDataSetChanged is all a refresh needs.
     */
    private List<MainPage_Entity.BookActivityMapBean.BookActivityListBean> bookActivityList;
    private List<MainPage_Entity.TodayCourseMapBean.TodayCourseListBean> todayCourseList;
    private List<MainPage_Entity.BorrowedBookMapBean.BorrowedBookListBean> borrowedBookList;
    private TextView tv_borrowStatus;
    /**
     * Captured in onCreateView and reused by all three adapters to inflate their rows.
     */
    private LayoutInflater layoutInflater;
    private ActivityAdapter adapter_activity;
    private CourseAdapter adapter_course;
    private RecommendAdapter adapter_recommend;
    private VerticalSwipeRefreshLayout swipe;
    private String[] desc2;
    private int[] imageids2;
    private LinearLayout ll_activity;
    private LinearLayout ll_course;
    private LinearLayout ll_recommend;
    private LinearLayout ll_content;
    private LoadingView loadingView;
    private ImageView iv_bigImg;
    private TextView tv_recommend;
    private TextView tv_recommendMore;

    /**
     * Keeps the inflater for later row inflation before returning the fragment's own layout, not
     * yet attached to the container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.layoutInflater = layoutInflater;
        return layoutInflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar and title are looked up in the host activity's layout, not in this
        // fragment's view, so either may be missing. The toolbar starts fully transparent until
        // the first scroll event sets its alpha.
        toolbar = getActivity().findViewById(R.id.toolbar);
        mantv = getActivity().findViewById(R.id.tv_tite);
        if (mantv !=null) {
            mantv.setTextColor(Color.parseColor("#ffffff"));
        }
        if (toolbar!=null)
        toolbar.setAlpha(0);


        // Both listeners point back at this fragment: a pull calls onRefresh, and scrolling calls
        // onTranslucent.
        swipe = view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);
        tlScroll = view.findViewById(R.id.tlScroll);
        tlScroll.setOnTranslucent(this);
        ll_content = view.findViewById(R.id.ll_content);

        cb = view.findViewById(R.id.cb);
        vp = view.findViewById(R.id.vp);
        rlv_activity = view.findViewById(R.id.rlv_activity);
        rlv_course = view.findViewById(R.id.rlv_course);
        rlv_recommend = view.findViewById(R.id.rlv_recommend);
        tv_borrowStatus = view.findViewById(R.id.tv_borrowStatus);
        ll_activity = view.findViewById(R.id.ll_activity);
        ll_course = view.findViewById(R.id.ll_course);
        ll_recommend = view.findViewById(R.id.ll_recommend);
        loadingView = view.findViewById(R.id.loadingView);
        iv_bigImg = view.findViewById(R.id.iv_bigImg);
        // The large image doubles as the entry to the payment page; its click is handled in
        // onClick.
        iv_bigImg.setOnClickListener(this);
        tv_recommend = view.findViewById(R.id.tv_recommend);


        // Only the recommend link is kept in a field, because loadData hides and shows it
        // depending on whether recommended books exist.
        TextView tv_activityMore = view.findViewById(R.id.tv_ActivityMore);
        TextView tv_courseMore = view.findViewById(R.id.tv_CourseMore);
        tv_recommendMore = view.findViewById(R.id.tv_RecommendMore);
        tv_activityMore.setOnClickListener(this);
        tv_courseMore.setOnClickListener(this);
        tv_recommendMore.setOnClickListener(this);
    }

    /**
     * Swaps the content for the loading animation. With the swipe layout GONE, pull-to-refresh is
     * unavailable until dismiss runs from loadData's onFinished.
     */
    private void showProgress() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
        swipe.setVisibility(View.GONE);
    }

    /**
     * Reverses showProgress: stops and hides the animation and shows the content again.
     */
    private void dismiss() {
        loadingView.setVisibility(View.GONE);
        loadingView.stop();
        swipe.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the loader, reads the token and defines the two icon sets. desc pairs with imageids by
     * index (8 entries each), and desc2 with imageids2 (7 each), so a new tile must be added to
     * both arrays at the same position. The pager is built at once with the counters still 0, then
     * rebuilt when the request chain that starts at getXeuFeiDataFromServer finishes.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showProgress();
        // Falls back to a fixed default string when no token has been stored.
        token = PrefUtils.getString(getActivity(), "TOKEN", "00000");
        desc = new String[]{"宝宝视频", "宝宝学费", "宝宝出勤", "宝宝作品", "园区书架", "绘本讲堂", "儿歌故事", "破损记录"};
        desc2 = new String[]{ "园所食谱","家园交流","班级相册","育儿方案","家庭活动","校园通知","校园简介"};
        imageids = new int[]{R.drawable.first_shipin, R.drawable.first_xuefei, R.drawable.first_chuqin, R.drawable.first_zuopin
                , R.drawable.first_shujia, R.drawable.first_jiangtang
                , R.drawable.first_gushi, R.drawable.first_report};
        imageids2 = new int[]{R.drawable.second_shipu, R.drawable.second_jiaoliu, R.drawable.second_xiangce,
                R.drawable.second_fangan, R.drawable.second_huodong, R.drawable.second_tongzhi, R.drawable.second_jianjie
        };

        basePagerList = new ArrayList<>();

        showViewPager();

        getXeuFeiDataFromServer();
    }

    /**
     * Rebuilds both pager pages from the current counters: the first page receives si and dp, the
     * second zy and a fixed 0. A fresh VpAdapter is set each time so the pages are recreated with
     * the new values rather than reused. Called once from onActivityCreated and again at the end
     * of the request chain.
     */
    private void showViewPager() {
        // Clearing first keeps the list at exactly two pages however often this runs.
        basePagerList.clear();
        basePagerList.add(new BasePager(getActivity(), desc, imageids, 1, si, dp));
        basePagerList.add(new BasePager(getActivity(), desc2, imageids2, 2, zy, 0));

        adapter = new VpAdapter(basePagerList);
        vp.setAdapter(adapter);
    }


    /**
     * Posts for the home-page data and routes the response by its flag. "1" fills the carousel and
     * the three sections. "2" sends the user to login. Any other flag changes nothing on screen.
     * onFinished hides the refresh spinner and the loading view once the request ends. Runs from
     * onResume, onRefresh and onHiddenChanged, so several requests can be in flight; each response
     * overwrites the list fields.
     */
    private void loadData() {
        String url = String.format("http://app.parents.example:8080/ParentService/ParentController?Token=%s&neededdata=homePageData", token);
        RequestParams params = new RequestParams(url);
        // A cache age of 0 makes every call reach the server instead of reusing an earlier cached
        // response.
        params.setCacheMaxAge(0);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("result---", s);
                MainPage_Entity entity = new Gson().fromJson(s, MainPage_Entity.class);
                String flag = entity.getFlag();
                switch (flag) {
                    case "1":
                        List<MainPage_Entity.AdvertingListBean> advertingList = entity.getAdvertingList();
                        MainPage_Entity.BookActivityMapBean bookActivityMap = entity.getBookActivityMap();
                        MainPage_Entity.TodayCourseMapBean todayCourseMap = entity.getTodayCourseMap();
                        MainPage_Entity.BorrowedBookMapBean borrowedBookMap = entity.getBorrowedBookMap();
                        //广告轮播
                        setLoopView(advertingList);
                        //活动和班级展示
                        if ("1".equals(bookActivityMap.getIsShow())) {
                            ll_activity.setVisibility(View.VISIBLE);
                            bookActivityList = bookActivityMap.getBookActivityList();
                            if (adapter_activity == null) {
                                rlv_activity.setLayoutManager(new LinearLayoutManager(getActivity()));
                                rlv_activity.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                                adapter_activity = new ActivityAdapter();
                                rlv_activity.setAdapter(adapter_activity);
                            } else {
                                adapter_activity.notifyDataSetChanged();
                            }
                        } else {
                            ll_activity.setVisibility(View.GONE);
                        }

                        //本日讲堂展示
                        if ("1".equals(todayCourseMap.getIsShow())) {
                            ll_course.setVisibility(View.VISIBLE);
                            todayCourseList = todayCourseMap.getTodayCourseList();
                            if (adapter_course == null) {
                                // Three-column grid; CourseAdapter caps its count at 3, so this
                                // section never shows more than one row.
                                rlv_course.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                adapter_course = new CourseAdapter();
                                rlv_course.setAdapter(adapter_course);
                            } else {
                                adapter_course.notifyDataSetChanged();
                            }
                        } else {
                            ll_course.setVisibility(View.GONE);
                        }

                        //老师推荐借阅展示
                        if ("1".equals(borrowedBookMap.getIsShow())) {
                            ll_recommend.setVisibility(View.VISIBLE);
                            borrowedBookList = borrowedBookMap.getBorrowedBookList();
                            // With a non-empty book list the section shows the books and the
                            // borrow status; with a null or empty list it becomes a membership
                            // top-up promo built around iv_bigImg.
                            String bookStatus = borrowedBookMap.getBookStatus();
                            if (borrowedBookList != null && !borrowedBookList.isEmpty()) {
                                tv_recommend.setText("本周老师推荐");
                                iv_bigImg.setVisibility(View.GONE);
                                tv_borrowStatus.setVisibility(View.VISIBLE);
                                tv_recommendMore.setVisibility(View.VISIBLE);
                                rlv_recommend.setVisibility(View.VISIBLE);
                                // Only the first book's status sets the label color and the shared
                                // isBorrowing flag: borrowstatus 1 gives red text and true, any
                                // other value gray text and false.
                                if (borrowedBookList.get(0).getBorrowstatus() == 1) {
                                    tv_borrowStatus.setTextColor(Color.parseColor("#ff0000"));
                                    ShareUtil.putboolean("isBorrowing", true);
                                } else {
                                    tv_borrowStatus.setTextColor(Color.parseColor("#cccccc"));
                                    ShareUtil.putboolean("isBorrowing", false);
                                }

                                // The server's status text is shown between the full-width
                                // brackets used in the layout's wording.
                                tv_borrowStatus.setText("【" + bookStatus + "】");
                                if (adapter_recommend == null) {
                                    rlv_recommend.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                    adapter_recommend = new RecommendAdapter();
                                    rlv_recommend.setAdapter(adapter_recommend);
                                } else {
                                    adapter_recommend.notifyDataSetChanged();
                                }
                            } else {
                                tv_recommend.setText("会员充值");
                                iv_bigImg.setVisibility(View.VISIBLE);
                                tv_borrowStatus.setVisibility(View.GONE);
                                tv_recommendMore.setVisibility(View.GONE);
                                rlv_recommend.setVisibility(View.GONE);
                                // A stored vip flag shows the local open-box image at once;
                                // otherwise getUserInfo refreshes the flag and then picks between
                                // that image and the server's default image.
                                boolean vip = ShareUtil.getboolean("vip", false);
                                if (vip) {
                                    iv_bigImg.setImageResource(R.drawable.open_box);
                                } else {
                                    String defaultImg = borrowedBookMap.getDefaultImg();
                                    // The default image name from the response is appended to the
                                    // big-image base URL.
                                    String SBook = Constant.URL.BIGIMG + defaultImg;
                                    getUserInfo(SBook);
                                }
                            }


                        } else {
                            ll_recommend.setVisibility(View.GONE);
                        }
                        break;
                    case "2":
                        // NEW_TASK together with CLEAR_TASK removes the existing activities, so
                        // pressing back from login cannot return to this screen.
                        Intent intent = new Intent(getActivity(), LogInActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        break;

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The response can arrive after the fragment has left its activity, so the toast
                // is only shown while an activity is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after the request ends either way, so the spinner and loader do not stay
                // visible after a failure.
                swipe.setRefreshing(false);
                dismiss();
            }
        });
    }

    /**
     * Fetches the user profile only to refresh the stored vip flag, then chooses the promo image
     * in onFinished from whatever flag is stored at that moment. Because of that, a failed request
     * still shows an image based on the earlier flag, or on false when none was saved; for
     * example, no saved flag plus a network error displays SBook.
     */
    private void getUserInfo(String SBook) {
        String url = "http://app.parents.example:8080/ParentService/ParentController?Token=" + token + "&neededdata=userInfo";
        RequestParams params = new RequestParams(url);
        params.setCacheMaxAge(0);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject1;
                try {
                    jsonObject1 = new JSONObject(s);
                    int flag = jsonObject1.optInt("flag");
                    // Only flag 1 updates the stored value; any other flag leaves the earlier one
                    // untouched.
                    if (flag == 1) {
                        JSONObject my =  jsonObject1.optJSONObject("my");
                        boolean vip = my.optBoolean("vip");
                        Log.d("vip-------",vip+"");
                        ShareUtil.putboolean("vip", vip);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                Log.d("vip-------","------------------------");
                boolean vip = ShareUtil.getboolean("vip", false);
                if (vip) {
                    iv_bigImg.setImageResource(R.drawable.open_box);
                } else {
                    XImageUtils.display(iv_bigImg, SBook);
                }

            }
        });
    }

    /**
     * Turns each advert's picture name into a full URL; netList keeps the same order as
     * advertingList, which lets the click listener look up the advert by carousel position. The
     * banner advances every 4000 ms and puts its indicator dots on the right.
     */
    private void setLoopView(final List<MainPage_Entity.AdvertingListBean> advertingList) {
        List<String> netList = new ArrayList<String>();
        for (MainPage_Entity.AdvertingListBean bean : advertingList
        ) {
            netList.add(Constant.URL.ADVERTIMG + bean.getShow_pic());
        }
        cb.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, netList)

                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // The intent is always built, but it is only started when the advert has a
                        // non-empty URL, so adverts without one do nothing when tapped.
                        String url = advertingList.get(position).getUrl();
                        String title = advertingList.get(position).getTitle();
                        Intent intent = new Intent(getActivity(), Web_Activity.class);
                        intent.putExtra("url",url);
                        intent.putExtra("tite",title);
                        if (!TextUtils.isEmpty(url)){
                        startActivity(intent);}

                    }
                }).startTurning(4000).setPageIndicator(new int[]{R.drawable.circle_focuse, R.drawable.circle})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        //设置指示器的方向
    }

/**
 * Counters passed into the pager pages. si is the number of unpaid payment entries, zy is 1 while
 * there is homework this student has not answered, and dp is the count from the review endpoint.
 * They are written by the request chain and read by showViewPager.
 */
private int si = 0;
private int zy = 0;
private int dp = 0;

    /**
     * Receives the fade factor from the scroll view. The toolbar takes it directly as its alpha,
     * and the title color is computed from white, gray and the same factor. Both values are kept
     * so onHiddenChanged can restore them.
     */
    @Override
    public void onTranslucent(float alpha) {
        alpha1 = alpha;
        if (toolbar!=null)
            toolbar.setAlpha(alpha);


        color = UiUtils.evaluateColor(0xFFFFFFFF, 0xFF696969, alpha);
        mantv.setTextColor(color);
    }

    /**
     * When the fragment is shown again, restores the toolbar alpha and title color it last applied
     * and reloads the home data. The title is only restored when the toolbar exists. A color of 0
     * means no scroll happened yet, so the title goes back to white.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (toolbar!=null) {
                toolbar.setAlpha(alpha1);
                if (color==0){
                    mantv.setTextColor(0xFFFFFFFF);
                }else {
                    mantv.setTextColor(color);
                }
            }
            loadData();
        }
    }

    /**
     * Handles the three "more" links and the promo image. The image click sets the shared
     * backToHome flag before opening the payment page with type 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ActivityMore:
                startActivity(new Intent(getActivity(), Activity_HuoD.class));
                break;
            case R.id.tv_CourseMore:
                startActivity(new Intent(getActivity(), Activity_DayJangTang.class));
                break;
            case R.id.tv_RecommendMore:
                startActivity(new Intent(getActivity(), MySchoolBag.class));
                break;
            case R.id.iv_bigImg://点击活动宣传图片进入到交费页面
                ShareUtil.putboolean("backToHome",true);
                startActivity(new Intent(getActivity(),Activity_JiaoFei.class).putExtra("type",1));
                break;
        }
    }

    /**
     * Each page view comes from BasePager.initViews and is added to the container. The view itself
     * is returned as the page key, which is why isViewFromObject compares by identity and
     * destroyItem removes the object directly.
     */
    private class VpAdapter extends PagerAdapter {

        private List<BasePager> list;

        public VpAdapter(List<BasePager> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BasePager basePager = list.get(position);
            View view = basePager.initViews();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Replaces the page list and asks the pager to refresh its pages.
         */
        public void setData(List<BasePager> basePagerList) {
            this.list = basePagerList;
            notifyDataSetChanged();
        }
    }

    /**
     * Pull-to-refresh reloads only the home-page data; the pager counters are not requested again
     * here.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Reloads on every resume, including the first one, which comes after onActivityCreated has
     * read the token.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();

    }

    /**
     * Binds rows from the bookActivityList field, so it shows whatever list the last successful
     * loadData assigned.
     */
    private class ActivityAdapter extends RecyclerView.Adapter<ActivityViewHolder> {

        @Override
        public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.fragment_main_activity_item, parent, false);
            return new ActivityViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ActivityViewHolder holder, final int position) {
            MainPage_Entity.BookActivityMapBean.BookActivityListBean l = bookActivityList.get(position);
            String activitylogo = l.getActivitylogo();
            // Each activity logo is a file name joined to the activity image base URL.
            XImageUtils.display(holder.iv_imageSrc, Constant.URL.IMG_ACTIVITY + activitylogo);
            String activitytitle = l.getActivitytitle();
            holder.tv_activityTitle.setText(activitytitle);
            String activitycontent = l.getActivitycontent();
            holder.tv_activityContent.setText(activitycontent);

            holder.ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click target depends on row position, not on the item's content. Row 0
                    // opens the interaction screen, row 1 asks Main2Activity to switch to its
                    // classify fragment, and later rows do nothing. The instanceof check makes the
                    // row 1 click do nothing under any other host activity.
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
            // Returns 0 for a null or empty list, so a layout pass before the first response binds
            // no rows.
            return bookActivityList != null && !bookActivityList.isEmpty() ? bookActivityList.size() : 0;
        }
    }

    private class ActivityViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_imageSrc;
        private final TextView tv_activityTitle;
        private final TextView tv_activityContent;
        private final LinearLayout ll_container;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            iv_imageSrc = itemView.findViewById(R.id.iv_imageSrc);
            tv_activityTitle = itemView.findViewById(R.id.tv_activityTitle);
            tv_activityContent = itemView.findViewById(R.id.tv_activityContent);
        }
    }

    /**
     * Binds today's courses into a three-column grid and opens the player for items that have a
     * play URL.
     */
    private class CourseAdapter extends RecyclerView.Adapter<CourseViewHolder> {

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.fragment_main_course_item, parent, false);
            return new CourseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CourseViewHolder holder, int position) {
            final MainPage_Entity.TodayCourseMapBean.TodayCourseListBean courseListBean = todayCourseList.get(position);
            String thumbnailimg = courseListBean.getThumbnailimg();
            // The thumbnail name is joined to the course image base URL; the bare name, not the
            // full URL, is what the player receives as img.
            String img = Constant.URL.image + thumbnailimg;
            XImageUtils.display(holder.imgSrc, img);
            String title = courseListBean.getTitle();
            holder.tv_courseTitle.setText(title);
            String speakername = courseListBean.getSpeakername();
            holder.tv_courseType.setText("主讲："+speakername);
            holder.ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Activity_Play_JT.class);
                    // Only items with a non-empty play URL open the player. The extras carry the
                    // title, description, thumbnail name and the id converted to a string; a
                    // missing URL only shows a toast.
                    if (!TextUtils.isEmpty(courseListBean.getPlayurl())) {
                        try {
                            intent.putExtra("playurl", courseListBean.getPlayurl());
                            intent.putExtra("tite", courseListBean.getTitle());
                            intent.putExtra("content", courseListBean.getDescription());
                            intent.putExtra("img", courseListBean.getThumbnailimg());
                            intent.putExtra("ID", "" + courseListBean.getId());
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
            // Shows at most three courses: five items give 3, two give 2, and a null or empty list
            // gives 0.
            return todayCourseList != null && !todayCourseList.isEmpty() ? todayCourseList.size() <= 3 ? todayCourseList.size() : 3 : 0;
        }
    }

    private class CourseViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgSrc;
        private final TextView tv_courseTitle;
        private final TextView tv_courseType;
        private final LinearLayout ll_container;

        public CourseViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            imgSrc = itemView.findViewById(R.id.iv_imgSrc);
            tv_courseTitle = itemView.findViewById(R.id.tv_courseTitle);
            tv_courseType = itemView.findViewById(R.id.tv_courseType);
        }
    }

    /**
     * Reuses the course row layout, so its view ids match CourseViewHolder's even though the rows
     * show books.
     */
    private class RecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder> {

        @Override
        public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.fragment_main_course_item, parent, false);
            return new RecommendViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecommendViewHolder holder, int position) {
            final MainPage_Entity.BorrowedBookMapBean.BorrowedBookListBean borrowedBookListBean = borrowedBookList.get(position);
            String booklogourl = borrowedBookListBean.getBooklogourl();
            // Book covers are file names joined to the small-book base URL.
            String sbookurl = Constant.URL.SBOOK + booklogourl;
            XImageUtils.display(holder.iv_imgSrc, sbookurl);
            String bookname = borrowedBookListBean.getBookname();
            holder.tv_courseTitle.setText(bookname);
            String bookcategory = borrowedBookListBean.getBookcategory();
            holder.tv_courseType.setText(bookcategory);
            holder.ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Activity_BookContent.class);
                    // The book id is sent as a string, converted by concatenating it with an empty
                    // string.
                    intent.putExtra("bookid", "" + borrowedBookListBean.getBookid());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return borrowedBookList.size();
        }
    }

    private class RecommendViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_imgSrc;
        private final TextView tv_courseTitle;
        private final TextView tv_courseType;
        private final LinearLayout ll_container;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            iv_imgSrc = itemView.findViewById(R.id.iv_imgSrc);
            tv_courseTitle = itemView.findViewById(R.id.tv_courseTitle);
            tv_courseType = itemView.findViewById(R.id.tv_courseType);
        }
    }


    /**
     * First of three chained requests, run one after another because each is started from the
     * previous one's callbacks: payments, then homework, then the review count, ending in a single
     * pager rebuild. This step stores in si the number of unpaid entries, or 0 when there are
     * none.
     */
    public void getXeuFeiDataFromServer(){
        String url = "http://app.parents.example:8080/ParentService/ParentController?Token=" + token + "&neededdata=PaymentDocument";
        Log.d("----------url", "neededdata=PaymentDocument");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JiaoFeiData jiaoFeiData = new Gson().fromJson(result, JiaoFeiData.class);
                    ArrayList<JiaoFeiData.WeiFuQing> unpaid = jiaoFeiData.Unpaid;
                    // A null or empty unpaid list resets si to 0; three unpaid entries, for
                    // example, give si = 3.
                    if (unpaid!=null&&unpaid.size()!=0){
                        si = unpaid.size();

                        if (si==-1){

                        }else {


                        }
                    }else {
                        si=0;

                    }
                } catch (Exception e) {
                    getZYDataFromServer();
                }

                getZYDataFromServer();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                getZYDataFromServer();
                System.out.println("失败");
            }

        });
    }


    /**
     * Sets zy from the homework response and the stored student id. Non-empty contents set zy to
     * 1, and any answer whose useID equals the id sets it back to 0, so zy stays 1 only while this
     * student has not answered. If there is no homework object, zy keeps its earlier value.
     * Success and failure both go on to the review-count request.
     */
    private void getZYDataFromServer() {
        String url = "http://app.parents.example:8080/ParentService/ParentController?Token=" + token + "&neededdata=HomeWork";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // -1 is returned when no student id is stored; useID values are compared against
                // it as they are.
                int ids = PrefUtils.getInt(getActivity(),"XSID",-1);
                KeHouZuoYeData info = new Gson().fromJson(result, KeHouZuoYeData.class);
                KeHouZuoYeData.ZuoYeContent c = info == null ? null : info.HomeWork;
                if (c!=null) {

                    if (!TextUtils.isEmpty(c.contents)) {
                        zy = 1;
                    } if (info!=null){
                    ArrayList<KeHouZuoYeData.ZuoYeRen> ZuoYeRens = info.HomeWorkAnswer;
                        if (ZuoYeRens.size()!=0){
                            for (int i = 0; i < ZuoYeRens.size(); i++) {
                                if (ids==ZuoYeRens.get(i).useID) {
                                    zy = 0;

                                }
                            }
                        }
                    }
                }



                getDinPingDataFromService();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                getDinPingDataFromService();
            }
        });
    }



    /**
     * Last step of the chain: reads count into dp and rebuilds the pager whether the request
     * succeeds, fails or returns JSON without a count, so si and zy still reach the pager. If
     * parsing fails, dp keeps its earlier value.
     */
    private void getDinPingDataFromService() {

        String url = "http://app.parents.example:8080/ParentService/ParentController?Token=" + token + "&neededdata=dianPingTip";

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                System.out.println("!!!:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int countDianPing = object.getInt("count");
                    dp = countDianPing;
                } catch (JSONException e) {
                    e.printStackTrace();
                }



                showViewPager();


            }

            @Override
            public void onFailure(HttpException e, String s) {
                System.out.println("失败");
                showViewPager();

            }


        });
    }
}
