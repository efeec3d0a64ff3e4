/*
 * Pages through advertisement images, each an ImageView created in code and loaded from
 * PHOTO_GUANGAO_URL plus the ad's show_pic path. instantiateItem adds the view to the container
 * and returns that same view as the page key. This is why isViewFromObject compares by identity
 * and destroyItem removes the object it is given. Tapping a page opens Web_Activity with the ad's
 * url and title.
 */
package com.solderio.youeryuan.huiben.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.solderio.youeryuan.bean.DataMin;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	private Context mContext;
	private ImageLoader loader = ImageLoader.getInstance();
	private ArrayList<DataMin.AdvertingListBean> advertList;
	public ViewPagerAdapter(Context mContext,ArrayList<DataMin.AdvertingListBean> advertList){
		this.mContext=mContext;
		this.advertList=advertList;
	}
	
	@Override
	public int getCount() {
		return advertList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView mImageView = new ImageView(mContext);
		// FIT_XY stretches the picture to fill the whole page, whatever its aspect ratio.
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

		loader.displayImage(GlobalContants.PHOTO_GUANGAO_URL+advertList.get(position).getShow_pic(), mImageView);
		container.addView(mImageView);
		// The listener looks up the ad at this page's position only when tapped.
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String url = advertList.get(position).getUrl();
				String title = advertList.get(position).getTitle();
				Intent intent = new Intent(mContext, Web_Activity.class);
				intent.putExtra("url",url);
				intent.putExtra("tite",title);
				// If the url is null or empty, the tap does nothing and no screen opens.
				if (!TextUtils.isEmpty(url)){
					mContext.startActivity(intent);
				}
			}
		});
		return mImageView;
	}

}
