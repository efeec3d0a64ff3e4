/*
 * Stand-in for ShareSDK (cn.sharesdk.framework, served only by Mob's repository): knows the share
 * targets the app has (Sina Weibo, WeChat Moments). Nothing is really shared (see OnekeyShare).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Platform[] platforms;

    public static synchronized void initSDK(Context context) {
        if (platforms == null) {
            platforms = new Platform[] {new SinaWeibo(), new WechatMoments()};
        }
    }

    public static synchronized Platform[] getPlatformList() {
        return platforms == null ? new Platform[0] : platforms.clone();
    }
}
