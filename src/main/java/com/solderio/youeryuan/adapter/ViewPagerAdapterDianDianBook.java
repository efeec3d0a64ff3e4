/*
 * Builds an advertisement banner in which each page is a new full-size ImageView. Its picture
 * comes from the GlobalContants.QINZIZAIXIAN prefix plus the item's show_pic, and tapping it opens
 * Web_Activity with the item's url and title. The created ImageView is both the page and its key
 * object, which destroyItem removes and isViewFromObject matches by identity.
 */
package com.solderio.youeryuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.solderio.youeryuan.bean.DianDianData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ViewPagerAdapterDianDianBook extends PagerAdapter {
    private Context mContext;
    private ArrayList<DianDianData.AdvertList> advertList;
    private ImageLoader loader;

    public ViewPagerAdapterDianDianBook(Context context, ArrayList<DianDianData.AdvertList> advertList) {
        this.loader = ImageLoader.getInstance();
        this.mContext = context;
        this.advertList = advertList;
    }


    @Override
    public int getCount() {
        return advertList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView view = new ImageView(mContext);
        //ImageView 填充满父控件
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        String uri = GlobalContants.QINZIZAIXIAN + advertList.get(position).show_pic;
        loader.displayImage(uri, view);
        container.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = advertList.get(position).url;
                String tit = advertList.get(position).title;
                Intent intent = new Intent(mContext, Web_Activity.class);
                intent.putExtra("url", url);
                intent.putExtra("tite", tit);
                // A null or empty url leaves the tap with no effect, even though the intent was
                // already built.
                if (!TextUtils.isEmpty(url)) {
                    mContext.startActivity(intent);
                }

            }
        });


        return view;
    }
}
