/*
 * Initialises ShareSDK on each call and opens its one-tap share sheet with the given title, text
 * and image. url serves as both the title link and the content link, and SSO is turned off during
 * authorisation.
 */
package com.solderio.youeryuan.utils;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 一键分享（ShareSDK）
 */
public class ShareSdkUtil {

	public static void showShare(Context context, String url, String title, String text, String image) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setImageUrl(image);
		oks.setUrl(url);
		oks.setSite("示例学堂");
		oks.setSiteUrl("http://www.site.example");
		// 启动分享GUI
		oks.show(context);
	}
}
