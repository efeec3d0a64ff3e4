/*
 * Shows the description pictures of one exchangeable goods item as swipeable pages with a circle
 * indicator. onCreate binds the views, wires the back button and sends a POST request carrying the
 * saved token and the goods id from the "ID" extra. The success callback parses the JSON with
 * Gson. Only if UiUtils.flagThrough accepts the response flag does it split the comma-separated
 * picture names into split and attach the pager. The inner adapter reads split for its page count
 * and for each page's image name.
 */
package com.solderio.youeryuan.myactivity.my.jifenshagncheng;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.zhiFenduihuanData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

public class ZhifuDuihuanActivity extends Activity {

    private ImageButton ibtn_finsh;
    private ViewPager vp;
    private CirclePageIndicator mIndicator;
    private ImageLoader loader;
    /**
     * Picture names from the response; null until a successful reply, and the adapter reports zero
     * pages while it is null.
     */
    String[] split;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature must be requested before any content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifenduihuan);
        loader = ImageLoader.getInstance();
        init();
        initdata();
    }

    private void init() {
        ibtn_finsh = (ImageButton) findViewById(R.id.ibtn_finsh);
        vp = (ViewPager) findViewById(R.id.vp);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
    }

    private void initdata() {
        ibtn_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra defaults to 0 when absent; the request method reads it again for its own use.
        int goodid = getIntent().getIntExtra("ID", 0);
        System.out.println("ID:"+goodid);
        getDataFromService();
    }

    private void getDataFromService() {
        int goodid = getIntent().getIntExtra("ID", 0);
        System.out.println("ID:"+goodid);
        HttpUtils utils = new HttpUtils();
        // The token and goods id travel as query parameters; PrefUtils supplies a default when no
        // token is stored.
        String url = "http://app.kindergarten.example:8080/ParentService/internal/trade?Code=8004&Token=" + PrefUtils.getString(ZhifuDuihuanActivity.this, "TOKEN", "00000")+"&goodsId="+goodid;


        utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                zhiFenduihuanData fenduihuanData = gson.fromJson(responseInfo.result, zhiFenduihuanData.class);
                // When flagThrough rejects the response flag, no adapter is attached and the pager
                // stays empty.
                if (UiUtils.flagThrough(fenduihuanData.getFlag(), ZhifuDuihuanActivity.this)) {
                    String strurl = fenduihuanData.getGoodsMap().getGoods_desc_pic();
                    // For "a.jpg,b.jpg" this gives two pages; String.split drops trailing empty
                    // pieces, so a trailing comma adds no page.
                    split = strurl.split(",");
                    MyViewPager pager=new MyViewPager();
                    vp.setAdapter(pager);
                    mIndicator.setViewPager(vp);
                    mIndicator.setSnap(true);
                    // Marks the first dot as current without waiting for a swipe.
                    mIndicator.onPageSelected(0);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Creates one ImageView per picture name, stretched to fill the page.
     */
    class MyViewPager extends PagerAdapter {

        @Override
        public int getCount() {
            return split==null? 0:split.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view=new ImageView(ZhifuDuihuanActivity.this);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each name is appended to the JFSCIMAGE base, and Universal Image Loader loads it
            // asynchronously with its default options.
            loader.displayImage(GlobalContants.JFSCIMAGE+ split[position],view);
            container.addView(view);
            return view;
        }
    }
}
