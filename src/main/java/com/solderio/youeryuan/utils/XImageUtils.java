/*
 * Wraps xUtils3 image binding with fixed option sets: app icon placeholders for ordinary and
 * rounded images, a head image for avatars, and flat gray placeholders for plain, banner and
 * advert images. Each call builds new options and binds the url to the view. Only the first three
 * variants enable gif decoding; the gray ones leave gif handling at the library default.
 */
package com.solderio.youeryuan.utils;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.solderio.youeryuan.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 用 xUtils3 加载图片（网络地址或 assets://，gif 也可以）
 */
public class XImageUtils {

	/**
	 * Opaque light gray in ARGB, used for both placeholder and failure drawables.
	 */
	private static final int GRAY = 0xffe5e5e5;

	public static void display(ImageView imageView, String url) {
		ImageOptions options = new ImageOptions.Builder()
				.setIgnoreGif(false)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.app_icon)
				.setFailureDrawableId(R.drawable.app_icon)
				.build();
		x.image().bind(imageView, url, options);
	}

	/** 圆角图片 */
	public static void display(ImageView imageView, String url, int radius) {
		// radius arrives in dp and is converted to pixels for the view's screen.
		ImageOptions options = new ImageOptions.Builder()
				.setIgnoreGif(false)
				.setRadius(UiUtils.dip2px(imageView.getContext(), radius))
				.setCrop(true)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.app_icon)
				.setFailureDrawableId(R.drawable.app_icon)
				.build();
		x.image().bind(imageView, url, options);
	}

	/** isCircular 为 true 时显示成圆形（头像） */
	public static void display(ImageView imageView, String url, boolean isCircular) {
		// When isCircular is false, the result is a plain center crop that still uses the head
		// image placeholder.
		ImageOptions options = new ImageOptions.Builder()
				.setIgnoreGif(false)
				.setCircular(isCircular)
				.setCrop(true)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.headimage)
				.setFailureDrawableId(R.drawable.headimage)
				.build();
		x.image().bind(imageView, url, options);
	}

	/** 灰色占位图 */
	public static void displayGray(ImageView imageView, String url) {
		ImageOptions options = new ImageOptions.Builder()
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawable(new ColorDrawable(GRAY))
				.setFailureDrawable(new ColorDrawable(GRAY))
				.build();
		x.image().bind(imageView, url, options);
	}

	/** 长图（横幅），灰色占位，按控件铺满 */
	public static void displayLongGray(ImageView imageView, String url) {
		// FIT_XY stretches both the image and the placeholder to the view, so the aspect ratio is
		// not kept.
		ImageOptions options = new ImageOptions.Builder()
				.setImageScaleType(ImageView.ScaleType.FIT_XY)
				.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
				.setLoadingDrawable(new ColorDrawable(GRAY))
				.setFailureDrawable(new ColorDrawable(GRAY))
				.build();
		x.image().bind(imageView, url, options);
	}

	/** 首页弹出的广告图：整图显示，圆角 */
	public static void disPlayAdvert(ImageView imageView, String url, int radius) {
		// FIT_CENTER shows the whole image inside the view; unlike the other rounded variant, crop
		// is not turned on.
		ImageOptions options = new ImageOptions.Builder()
				.setRadius(UiUtils.dip2px(imageView.getContext(), radius))
				.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
				.setLoadingDrawable(new ColorDrawable(GRAY))
				.setFailureDrawable(new ColorDrawable(GRAY))
				.build();
		x.image().bind(imageView, url, options);
	}
}
