/*
 * Fetches one JSON response over HTTP, using the stored token, and fills two views from it: a
 * paged banner of adverts with a caption and circle indicator, and a grid of articles. Once the
 * data arrives, a handler advances the banner every three seconds until the activity is destroyed.
 * Tapping a grid item either opens its url through an audio view intent or opens it in
 * Web_Activity with its subtitle.
 */
package com.solderio.youeryuan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solderio.youeryuan.adapter.GridViewAdapter;
import com.solderio.youeryuan.adapter.ViewPagerAdapterDianDianBook;
import com.solderio.youeryuan.bean.DianDianData;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.solderio.youeryuan.view.MyGridView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class DianDianbookActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private Handler mHandler;
    private ViewPagerAdapterDianDianBook adapter;
    private MyGridView gv_diandianbook;
    private GridViewAdapter gvadapter;
    private ArrayList<DianDianData.AdvertList> advertList;
    private TextView tvTitle;
    private ArrayList<DianDianData.ArticleList> articleList;
    private LinearLayout ll_loadeing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before setContentView, because requesting a window
        // feature after content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diandianbook);
        // init must run first, since initData uses the grid view that init looks up.
        init();
        initData();

    }

    private void init() {
        mViewPager = (ViewPager) findViewById(R.id.vp_qinzi);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        gv_diandianbook = (MyGridView) findViewById(R.id.gv_diandianbook);
        tvTitle = (TextView) findViewById(R.id.tv_indicator_tite);
        ll_loadeing = (LinearLayout) findViewById(R.id.ll_loadeing);
    }

    private void initData() {
        //给GridView的每一个Item注册监听事件
        gv_diandianbook.setOnItemClickListener(this);
        getDataFormService();
    }

    private void getDataFormService() {
        //防止GridView自动获取焦点
        gv_diandianbook.setFocusable(false);
        HttpUtils httpUtils = new HttpUtils();
        // When no token has been stored, the request carries the default "00000".
        String url = "http://app.edu-service.example:8080/ParentService/ParentParentalCtrl?Token=" + PrefUtils.getString(DianDianbookActivity.this, "TOKEN", "00000") + "&Code=1001";
        // The request is asynchronous: the loading panel stays up until onSuccess parses the
        // result, and a failure only shows a toast.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                System.out.println("" + result);
                paresData(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil3.showToast(DianDianbookActivity.this, "");
            }
        });
    }

    /**
     * Continues only if UiUtils.flagThrough accepts the response's numeric flag; a flag that isn't
     * an integer makes Integer.parseInt throw.
     */
    private void paresData(String result) {
        Gson gson = new Gson();
        DianDianData diandianData = gson.fromJson(result, DianDianData.class);
        boolean isSuccess = UiUtils.flagThrough(Integer.parseInt(diandianData.flag), DianDianbookActivity.this);
        if (isSuccess == true) {

            advertList = diandianData.advertList;
            adapter = new ViewPagerAdapterDianDianBook(DianDianbookActivity.this, advertList);
            // The loading panel is hidden only on success, so a rejected flag leaves it showing.
            ll_loadeing.setVisibility(View.GONE);
            mViewPager.setAdapter(adapter);
            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the caption under the banner in step with the page the user swipes to.
                    tvTitle.setText(advertList.get(position).show_desc);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The indicator becomes the pager's page listener and relays page events to the
            // listener set on it above.
            mIndicator.setViewPager(mViewPager);
            mIndicator.setSnap(true);
            // With an empty list, neither the first caption nor auto-scrolling is set up, so an
            // empty banner stays still.
            if (advertList.size() != 0) {
                mIndicator.onPageSelected(0);
                tvTitle.setText(advertList.get(0).show_desc);
            }

            // 自动滚动viewpager
            if (mHandler == null && advertList.size() != 0) {
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        int currentItem = mViewPager.getCurrentItem();
                        // With one advert the counter runs 0, 1, 2, then 0 again, and currentItem
                        // % 1 always picks that advert's caption. With three adverts it runs 0, 1,
                        // 2, then 0.
                        if (advertList.size() == 1) {
                            if (currentItem < 2) {
                                currentItem++;
                            } else {
                                currentItem = 0;
                            }
                        } else {
                            if (currentItem < advertList.size() - 1) {
                                currentItem++;
                            } else {
                                currentItem = 0;
                            }
                        }

                        tvTitle.setText(advertList.get(currentItem % advertList.size()).show_desc);
                        mViewPager.setCurrentItem(currentItem);
                        // Each tick posts the next one, so the chain repeats every 3000 ms until
                        // onDestroy clears the queue.
                        mHandler.sendEmptyMessageDelayed(0, 3000);
                    }
                };
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }
            // The grid is filled last, from the same response, after the banner has been set up.
            articleList = diandianData.articleList;
            gvadapter = new GridViewAdapter(DianDianbookActivity.this, articleList);
            gv_diandianbook.setAdapter(gvadapter);
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Clearing the queue stops the auto-scroll chain, which would otherwise keep posting
            // and touching views of the destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes articleList directly; the list is set only after a successful load, so
        // before that the grid has no items to tap.
        String url = articleList.get(position).url;
        if (!TextUtils.isEmpty(url) && url.contains("")) {
            Intent intent = new Intent();
            Uri dataUri = Uri.parse(url);    //音频uri
            intent.setDataAndType(dataUri, "audio/*");
            intent.setAction("android.intent.action.VIEW");

            startActivity(intent);
        } else {
            Intent intent = new Intent(DianDianbookActivity.this, Web_Activity.class);
            intent.putExtra("url", url);
            intent.putExtra("tite", articleList.get(position).subtitle);
            startActivity(intent);
        }
    }
}
