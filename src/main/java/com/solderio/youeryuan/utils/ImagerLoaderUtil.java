/*
 * Singleton wrapper around the global Universal-Image-Loader. Construction makes sure the loader
 * has been initialised through BaseApplication and then keeps a reference to it. displayMyImage
 * builds new options on each call, so one placeholder resource covers loading, an empty URL and
 * failure.
 */
package com.solderio.youeryuan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Universal-Image-Loader 的单例封装
 */
public class ImagerLoaderUtil {

	private static ImagerLoaderUtil instance;

	private ImageLoader imageLoader;

	/**
	 * Initialisation goes through BaseApplication.getInstance(), so BaseApplication.onCreate must
	 * already have run.
	 */
	private ImagerLoaderUtil(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			BaseApplication.getInstance().initImageLoad();
		}
		imageLoader = ImageLoader.getInstance();
	}

	public static synchronized ImagerLoaderUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ImagerLoaderUtil(context);
		}
		return instance;
	}

	/**
	 * 显示图片，加载中、地址为空或失败时显示 defaultRes
	 */
	public void displayMyImage(String url, ImageView imageView, int defaultRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader.displayImage(url, imageView, options);
	}
}
