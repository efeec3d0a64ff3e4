/*
 * Pages through activity banner images, choosing both the image base and the link target by
 * whether an item's activitytype is empty. Items without one load their picture from HUIBEN and
 * open Web_Activity with their own url, marked HUODONG. Items with one load from BOOKHUODONG and
 * open a url built from IMAGE, xmanager/ and the item url, marked XIANSHI. Pages are the
 * ImageViews themselves, so isViewFromObject checks identity and destroyItem removes that view.
 */
package com.solderio.youeryuan.huiben.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.solderio.youeryuan.bean.BookHuDongData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ViewPagerAdapterhudong extends PagerAdapter {


	private Context mContext;
	private ImageLoader loader = ImageLoader.getInstance();
	private ArrayList<BookHuDongData.BookAdvertListNew> advertList;
	public ViewPagerAdapterhudong(Context mContext, ArrayList<BookHuDongData.BookAdvertListNew> advertList){

		this.mContext=mContext;
		this.advertList=advertList;
	}
	
	@Override
	public int getCount() {
			// A null list yields no pages.
			return advertList==null?0:advertList.size();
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
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// A null or empty activitytype selects the HUIBEN base, and any other value selects
		// BOOKHUODONG.
		if (TextUtils.isEmpty(advertList.get(position).getActivitytype())){
			loader.displayImage(GlobalContants.HUIBEN+advertList.get(position).getPic(), mImageView);
		}else {
			loader.displayImage(GlobalContants.BOOKHUODONG+advertList.get(position).getPic(), mImageView);
		}
		container.addView(mImageView);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, Web_Activity.class);
				intent.putExtra("tite",advertList.get(position).getTitle());
				// Title and id are sent for both kinds of item; only the url and the HUODONG extra
				// differ below.
				intent.putExtra("ID",advertList.get(position).getId());
				if (TextUtils.isEmpty(advertList.get(position).getActivitytype())){
					intent.putExtra("HUODONG","HUODONG");
					String url = advertList.get(position).getUrl();
					intent.putExtra("url",url);
					Log.d("logUrl",String.valueOf(url));
				}else {
					intent.putExtra("HUODONG","XIANSHI");
					// For example, an item url of page.html becomes IMAGE followed by
					// xmanager/page.html.
					String url = GlobalContants.IMAGE+"xmanager/"+advertList.get(position).getUrl();
					intent.putExtra("url",url);
					Log.d("logUrl",url);
				}

				// Here the screen opens even when the url is empty, unlike in the advertisement
				// pager.
				mContext.startActivity(intent);

			}
		});
		return mImageView;
	}

}
