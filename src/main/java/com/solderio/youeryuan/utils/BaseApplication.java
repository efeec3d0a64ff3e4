/*
 * Application subclass that runs once per process: onCreate stores the instance and the
 * application context in statics, initialises xUtils3, then sets up Universal-Image-Loader with
 * memory and disk caching. Other helpers read applicationContext or getInstance(), so they work
 * only after onCreate has run.
 */
package com.solderio.youeryuan.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

/**
 * 应用入口：保存全局 Context，初始化 xUtils3 与 Universal-Image-Loader
 */
public class BaseApplication extends Application {

	/** 全局 Context（ShareUtil、ViewHolder 等没有 Context 的地方使用） */
	public static Context applicationContext;

	private static BaseApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		applicationContext = getApplicationContext();
		// xUtils3：x.http()/x.image() 使用前必须初始化
		x.Ext.init(this);
		initImageLoad();
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * Returns the same object as getInstance(), typed as a Context.
	 */
	public static Context getApplication() {
		return instance;
	}

	/**
	 * 初始化 ImageLoader（已初始化时不再重复）
	 */
	public void initImageLoad() {
		// Repeat calls, such as the one from ImagerLoaderUtil, return here and keep the first
		// configuration.
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		// RGB_565 stores two bytes per pixel instead of four and drops alpha, which halves bitmap
		// memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// At most three images load at the same time.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3)
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
