/*
 * Full-screen image viewer that pages through a list of image addresses with a ViewPager. onCreate
 * turns the y extra into urls, attaches PhotoAdapter, jumps to the posent page and keeps the
 * "n/total" label in step through showIndex. Each page is a plain ImageView loaded through
 * ImageLoaderUtil, and tapping any image closes the screen.
 */
package com.solderio.youeryuan.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.picture.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * 全屏看图：y 为逗号分隔的大图地址，posent 为先显示第几张；
 * flag 为 GlobalContants.SHI_PU（食谱）时 y 里是文件名，拼上食谱大图的地址。点图片关闭
 */
public class Photo_Activity extends Activity {

	private final ArrayList<String> urls = new ArrayList<String>();
	private TextView tv_index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo);
		String y = getIntent().getStringExtra("y");
		int flag = getIntent().getIntExtra("flag", 0);
		if (y != null) {
			// Example: y = "a.jpg, ,b.jpg" gives two entries; the blank piece is dropped and each
			// kept piece is trimmed.
			for (String s : y.split(",")) {
				if (!TextUtils.isEmpty(s.trim())) {
					// Only for the SHI_PU flag is a piece treated as a file name and prefixed with
					// the photo base plus "cookbook/"; otherwise it is used as a full address.
					urls.add(flag == GlobalContants.SHI_PU ? GlobalContants.getPhoto(this) + "cookbook/" + s.trim() : s.trim());
				}
			}
		}
		tv_index = findViewById(R.id.tv_photo_index);
		ViewPager vp = findViewById(R.id.vp_photo);
		vp.setAdapter(new PhotoAdapter());
		vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// ViewPager clamps an out-of-range posent to a valid page.
		vp.setCurrentItem(getIntent().getIntExtra("posent", 0));
		// Called directly so the label is correct even if no page-change callback fires for the
		// first page.
		showIndex(vp.getCurrentItem());
	}

	private void showIndex(int position) {
		// Position is zero-based, so page 0 of 3 reads "1/3"; with no images the label is blank.
		tv_index.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
	}

	class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity is the
			// match test.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(Photo_Activity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoaderUtil.displayImage(Photo_Activity.this, iv, urls.get(position), ImageLoaderUtil.getPhotoImageOption());
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
