/*
 * Static helpers around the Universal Image Loader singleton: one builds the display options
 * shared by the picture grid, and two displayImage overloads load a URL into an ImageView, with or
 * without a loading listener. Every call reaches the same ImageLoader instance through
 * getImageLoader.
 */
package com.solderio.youeryuan.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.solderio.youeryuan.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class ImageLoaderUtil {

	/**
	 * 获取ImageLoader对象
	 * 
	 * @param context
	 * @return
	 */
	public static ImageLoader getImageLoader(Context context) {

		return ImageLoader.getInstance();

	}

	/**
	 * 图片加载配置
	 * 
	 * @return
	 */
	public static DisplayImageOptions getPhotoImageOption() {

		// Each call builds a new options object. Images are cached in memory and on disk, and the
		// app icon shows while loading, for an empty URI and on failure. RGB_565 decodes at two
		// bytes per pixel instead of the four of ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()

		.cacheInMemory(true) // 缓存在内存
				.cacheOnDisc(true)// 缓存在文件
				.showImageForEmptyUri(R.drawable.app_icon)
				.showImageOnFail(R.drawable.app_icon)
				.showImageOnLoading(R.drawable.app_icon)
				.extraForDownloader(1)
		        .bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		return options;

	}

	/**
	 * 图片加载方法
	 * 
	 * @param context
	 * @param imageView
	 * @param imageUrl
	 * @param options
	 */
	public static void displayImage(Context context, ImageView imageView,
			String imageUrl, DisplayImageOptions options) {

		ImageLoader loader = getImageLoader(context);

		loader.displayImage(imageUrl, imageView, options);

	}

	/**
	 * 图片加载监听
	 * 
	 * @param context
	 * @param imageView
	 * @param imageUrl
	 * @param options
	 * @param listener
	 */
	public static void displayImage(Context context, ImageView imageView,
			String imageUrl, DisplayImageOptions options,
			ImageLoadingListener listener) {

		ImageLoader loader = getImageLoader(context);

		// The listener receives start, failure, completion and cancel callbacks;
		// NineGridTestLayout uses completion to size a single image.
		loader.displayImage(imageUrl, imageView, options, listener);
	}
}
