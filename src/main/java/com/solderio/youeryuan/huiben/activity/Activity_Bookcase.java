/*
 * Shows a pageable grid of picture books that can be filtered by three dictionaries: age, theme
 * and country. The screen first fetches those dictionaries with a code 5002 GET, then fetches book
 * pages with a code 5003 POST. The current filters are read back from the three label TextViews.
 * fl_contnt always holds one child, which is swapped between the loading, error and content views.
 * The calls run in a fixed chain: onCreate, loading, getDataFromService2, getRequetData,
 * getDataFromService, then createSuccessView or createErrorView. Shared state is pageNum and the
 * info list bound to the grid adapter.
 */
package com.solderio.youeryuan.huiben.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.BookDeasData;
import com.solderio.youeryuan.bean.Book_ListData;
import com.solderio.youeryuan.bean.info.BookListInfo;
import com.solderio.youeryuan.huiben.adapter.mGridAdapter;
import com.solderio.youeryuan.huiben.adapter.popGridAdapter;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.UiUtils;
import com.solderio.youeryuan.view.LoadingView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 书柜页面
 */
public class Activity_Bookcase extends Activity {

    private ImageView ibtn_bookcase;
    private ImageView iv_seach;
    private TextView tv_age;
    private TextView tv_zhuti;
    private TextView tv_guobie;
    /**
     * Pull-to-refresh book grid. Its mode is switched in getDataFromService depending on whether
     * any filter is active.
     */
    private PullToRefreshGridView gv;
    /**
     * Single grid inside popupWindow, shared by all three filter labels. Each label tap replaces
     * its adapter and item listener, so gv2 only ever shows the most recently tapped filter's
     * choices.
     */
    private GridView gv2;
    private PopupWindow popupWindow;
    /**
     * Content layout, inflated once in onCreate and re-added by every createSuccessView call, so
     * its child views and listeners outlive view swaps.
     */
    private View view;
    /**
     * Root container. Each create*View method removes all of its children before adding one, so it
     * never holds more than one screen state.
     */
    public FrameLayout fl_contnt;
    private String Token;
    private String URL;
    /**
     * Zero-based page index sent to the server. It is reset to 0 on any filter change, pull-down
     * or dictionary load, and incremented only on pull-up.
     */
    private int pageNum = 0;
    /**
     * Replaced by the bookList of each accepted 5003 response; its entries are copied into info.
     */
    public ArrayList<BookDeasData.BookList> list = new ArrayList<BookDeasData.BookList>();
    /**
     * Items actually bound to the adapter. The list is mutated in place: cleared when ispullDown
     * is true, appended to otherwise.
     */
    private ArrayList<BookListInfo> info;
    private mGridAdapter adapter;
    private int flag = 0;
    // 年龄
    private String[] arrages;
    // 主题
    private String[] arrcategories;
    // 国别
    private String[] arrcountries;
    /**
     * Raw dictionary lists from the 5002 response. The arr* arrays above are built from these.
     */
    public ArrayList<Book_ListData.ageGroup> AgeGroup;
    public ArrayList<Book_ListData.bookCategory> BookCategory;
    public ArrayList<Book_ListData.difCountry> DifCountry;
    /**
     * Last applied filter values. Requests take the label text instead, so age only matters
     * through what is written to tv_age.
     */
    private String categories = null;
    private String countries = null;
    private String age = null;

    /**
     * Builds the content view and the filter popup, then starts the loading chain. Each filter
     * label opens the shared popup bound to its own array.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        fl_contnt = new FrameLayout(this);
        setContentView(fl_contnt);
        // Token comes from preferences with a fallback default and is appended to both request
        // URLs.
        Token = PrefUtils.getString(this, "TOKEN", "00000");

        view = View.inflate(this, R.layout.activity_bookcase, null);
        tv_age = (TextView) view.findViewById(R.id.tv_age);
        tv_zhuti = (TextView) view.findViewById(R.id.tv_zhuti);
        tv_guobie = (TextView) view.findViewById(R.id.tv_guobie);
        ibtn_bookcase = (ImageView) view.findViewById(R.id.ibtn_bookcase);
        iv_seach = (ImageView) view.findViewById(R.id.iv_search);
        gv = (PullToRefreshGridView) view.findViewById(R.id.gv_huiben);
        // BOTH enables pull-down refresh and pull-up paging; getDataFromService narrows this once
        // a filter is set.
        gv.setMode(PullToRefreshBase.Mode.BOTH);
        // Must run before the label listeners can fire, because they use gv2 and popupWindow
        // without a null check.
        initPopuptWindow();

        tv_age.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gv2.setAdapter(new popGridAdapter(arrages, Activity_Bookcase.this));
                popupWindow.showAsDropDown(v);
                gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        pageNum = 0;
                        // Position 0 holds the header label, which getRequetData turns back into
                        // an empty filter, so choosing it clears the age filter.
                        age = arrages[position];
                        tv_age.setText(age);
                        // Restarts from page 0 with ispullDown true, so the filtered results
                        // replace the grid contents rather than adding to them.
                        getRequetData();
                    }
                });
            }
        });
        tv_zhuti.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gv2.setAdapter(new popGridAdapter(arrcategories,
                        Activity_Bookcase.this));
                popupWindow.showAsDropDown(v);
                gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        pageNum = 0;
                        // Same flow as the age label. For example, picking position 3 writes
                        // arrcategories[3] into tv_zhuti, and getRequetData then reads it back as
                        // the theme.
                        categories = arrcategories[position];
                        tv_zhuti.setText(categories);
                        getRequetData();
                    }
                });
            }
        });
        tv_guobie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gv2.setAdapter(new popGridAdapter(arrcountries,
                        Activity_Bookcase.this));
                popupWindow.showAsDropDown(v);
                gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        pageNum = 0;
                        countries = arrcountries[position];
                        tv_guobie.setText(countries);
                        getRequetData();
                    }
                });
            }
        });
        // The dictionary request is posted to the main looper, so it runs only after onCreate
        // returns; info is therefore created before any callback uses it.
        loading();
        info = new ArrayList<BookListInfo>();
    }

    /**
     * Posts one page request with the given filters. On success it either replaces info
     * (ispullDown true) or appends to it, then refreshes the content view. On failure it shows the
     * error view.
     */
    private void getDataFromService(String age, String country, String theme,
                                    int pageNum, final boolean ispullDown) {
        // Filters are empty strings when unset, so the concatenation is empty only when all three
        // are unset. Any filter, such as age "3-4", switches to PULL_FROM_START, which turns off
        // pull-up paging for filtered results.
        if (TextUtils.isEmpty(country + age + theme)) {
            gv.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            gv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // 5003 H5查询绘本库列表（信息）
        URL = "http://app.school-service.example:8080/ParentService/StudentBookHouseCtrl?Token="
                + Token + "&code=5003";
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(5);
        RequestParams params = new RequestParams();
        // Page and filters are sent as form body fields; an unset filter is sent as an empty
        // string.
        params.addBodyParameter("pageNum", pageNum + "");
        params.addBodyParameter("theme", theme);
        params.addBodyParameter("country", country);
        params.addBodyParameter("age", age);
        utils.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                if (gv != null) {
                    gv.onRefreshComplete();
                }
                BookDeasData bookDeasData = gson.fromJson(result,
                        BookDeasData.class);
                // The list is only touched when UiUtils.flagThrough accepts the response flag.
                if (UiUtils.flagThrough(bookDeasData.flag, Activity_Bookcase.this)) {
                    // For example, page 0 fills info with 12 books; a pull-up for page 1 with
                    // ispullDown false appends 12 more, giving 24.
                    if (ispullDown) {
                        info.clear();
                    }
                    list = bookDeasData.bookList;
                    // A missing bookList on a refresh shows the error view. On a page request it
                    // leaves the current grid untouched.
                    if (null != list) {
                        for (int i = 0; i < list.size(); i++) {
                            BookListInfo b = new BookListInfo();
                            b.setBooklogourl(list.get(i).booklogourl);
                            b.setBookname(list.get(i).bookname);
                            b.setAgegroup(list.get(i).agegroup);
                            b.setBookcategory(list.get(i).bookcategory);
                            b.setId(list.get(i).id);
                            info.add(b);
                        }
                        // 如果数据有
                        createSuccessView();
                    } else if (ispullDown) {
                        // 如果没数据，显示错误界面
                        createErrorView();
                    }
                }
                if (gv != null) {
                    gv.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Any network failure, including one on a pull-up page, replaces the whole screen
                // with the error view.
                System.out.println("请求失败" + msg);
                if (gv != null) {
                    gv.onRefreshComplete();
                }
                createErrorView();
            }
        });
    }

    /**
     * 成功加载成功后展示的界面
     */
    private void createSuccessView() {
        // Runs after every successful load, so the content view is re-added and all of its
        // listeners are set again each time.
        fl_contnt.removeAllViews();
        fl_contnt.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The adapter holds a reference to info, so later loads only need notifyDataSetChanged
        // after info is changed in place.
        if (null == adapter) {
            adapter = new mGridAdapter(Activity_Bookcase.this, info);
            gv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        ibtn_bookcase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_seach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Bookcase.this,
                        Activity_Search.class);
                startActivity(intent);
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(Activity_Bookcase.this,
                        Activity_BookContent.class);
                try {
                    // The position indexes info directly. The book id is passed as a string extra
                    // named bookid; if the lookup throws, the activity starts without it.
                    intent.putExtra("bookid", info.get(position).getId() + "");
                } catch (Exception e) {
                }
                startActivity(intent);
            }
        });
        gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Pull-down goes through getRequetData, which passes ispullDown true, so info is
                // cleared and page 0 is reloaded.
                pageNum = 0;
                try {
                    getRequetData();
                } catch (Exception e) {
                    if (gv != null) {
                        gv.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Pull-up asks for the next page with ispullDown false so the results are
                // appended. Only reachable without filters, since the mode disallows pull-up
                // otherwise.
                pageNum++;
                try {
                    // Same label-to-filter mapping as getRequetData: a label still showing its
                    // header text counts as no filter.
                    String country = tv_guobie.getText().toString().trim();
                    if (country.equals("国别")) {
                        country = "";
                    }
                    countries = country;
                    String a = tv_age.getText().toString().trim();
                    if (a.equals("年龄")) {
                        a = "";
                    }
                    String categorie = tv_zhuti.getText().toString().trim();
                    if (categorie.equals("主题")) {
                        categorie = "";
                    }
                    categories = categorie;
                    getDataFromService(a, countries, categories, pageNum, false);
                } catch (Exception e) {
                    if (gv != null) {
                        gv.onRefreshComplete();
                    }
                }
            }
        });
    }

    /**
     * 请求网络上的数据
     */
    private void getDataFromService2() {
        // 5002.H5查询绘本库列表
        String url = "http://app.school-service.example:8080/ParentService/StudentBookHouseCtrl?Token="
                + Token + "&code=5002";
        // Fetches the age, country and theme dictionaries used to fill the popup arrays, then
        // triggers the first book request.
        HttpUtils httpUtils = new HttpUtils();
        HttpRequest.HttpMethod get = HttpRequest.HttpMethod.GET;
        httpUtils.send(get, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                Book_ListData listBook = gson.fromJson(result, Book_ListData.class);
                if (UiUtils.flagThrough(listBook.flag, Activity_Bookcase.this)) {
                    AgeGroup = listBook.AgeGroup;
                    BookCategory = listBook.BookCategory;
                    DifCountry = listBook.DifCountry;
                    if (AgeGroup != null) {
                        // The arrays have one extra slot: index 0 is the header label and index i
                        // holds entry i-1. For example, 3 age groups give arrages of length 4,
                        // with arrages[1] taken from AgeGroup.get(0).
                        arrages = new String[AgeGroup.size() + 1];
                        for (int i = 0; i < AgeGroup.size() + 1; i++) {
                            arrages[i] = i == 0 ? "年龄"
                                    : AgeGroup.get(i - 1).dictionaryname;
                        }
                    }
                    if (DifCountry != null) {
                        arrcountries = new String[DifCountry.size() + 1];
                        for (int i = 0; i < DifCountry.size() + 1; i++) {
                            arrcountries[i] = i == 0 ? "国别"
                                    : DifCountry.get(i - 1).dictionaryname;
                        }
                    }
                    if (BookCategory != null) {
                        arrcategories = new String[BookCategory.size() + 1];
                        for (int i = 0; i < BookCategory.size() + 1; i++) {
                            arrcategories[i] = i == 0 ? "主题"
                                    : BookCategory.get(i - 1).dictionaryname;
                        }
                    }
                    // The first page is requested only after the dictionaries are stored, so the
                    // filter arrays exist when the grid first appears.
                    pageNum = 0;
                    getRequetData();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // If the dictionary request fails, books are still loaded from page 0 with an
                // emptied info list, and the filter arrays keep any earlier values.
                info.clear();
                pageNum = 0;
                getRequetData();
            }
        });
    }

    /**
     * 请求网络异常后展示的界面
     */
    private void createErrorView() {
        // Error screen whose retry button calls loading(), which repeats the whole chain starting
        // with the dictionary request.
        View error_view = View.inflate(this, R.layout.loadpage_error, null);
        Button page_bt = (Button) error_view.findViewById(R.id.page_bt);
        page_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 重新请求数据
                loading();// 展示isLoding界面
            }
        });
        fl_contnt.removeAllViews();
        fl_contnt.addView(error_view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 请求网络数据数据为空时展示的界面(暂时没有使用)
     */
    private void createEmptyView() {
        // Same single-child swap as the other screen states, using the empty layout.
        View empty_view = View.inflate(this, R.layout.loadpage_empty, null);
        fl_contnt.removeAllViews();
        fl_contnt.addView(empty_view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 网络加载时展示的界面
     */
    private void createLoadingView() {
        View loading_view = View.inflate(this, R.layout.loadpage_loading, null);
        LoadingView loadingview = (LoadingView) loading_view
                .findViewById(R.id.loadingview);
        // The animation is started before the loading view is attached, so it is already running
        // when shown.
        loadingview.start();
        fl_contnt.removeAllViews();
        fl_contnt.addView(loading_view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 请求网络数据前展示的界面
     */
    private void loading() {
        // 请求网络数据前展示的界面
        createLoadingView();
        // The background thread only posts back to the main looper, so getDataFromService2 always
        // starts on the UI thread, after the currently running main-thread work finishes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SystemClock.sleep(0);
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        getDataFromService2();
                    }
                });
            }
        }).start();
    }

    // popWindow
    protected void initPopuptWindow() {
        gv2 = new GridView(this);
        // Four-column white grid used as the popup body for every filter list.
        gv2.setNumColumns(4);
        gv2.setPadding(20, 20, 20, 20);
        gv2.setVerticalSpacing(12);
        gv2.setBackgroundColor(Color.parseColor("#ffffff"));
        // Full width and as tall as its content, and focusable, so it takes key and touch focus
        // while it is shown.
        popupWindow = new PopupWindow(gv2, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // An empty bitmap background combined with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
    }

    /**
     * Turns the three label texts into filter values, mapping any header label to an empty string.
     * It always requests with ispullDown true, so the results replace info from the current
     * pageNum.
     */
    private void getRequetData() {
        try {
            String country = tv_guobie.getText().toString().trim();
            if (country.equals("国别")) {
                country = "";
            }
            countries = country;
            String a = tv_age.getText().toString().trim();
            if (a.equals("年龄")) {
                a = "";
            }
            String categorie = tv_zhuti.getText().toString().trim();
            if (categorie.equals("主题")) {
                categorie = "";
            }
            categories = categorie;
            getDataFromService(a, countries, categories, pageNum, true);
        } catch (Exception e) {
        }
    }

}
