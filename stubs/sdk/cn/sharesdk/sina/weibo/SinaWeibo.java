/* Stand-in for ShareSDK's Sina Weibo target (cn.sharesdk.sina.weibo, served only by Mob's repository). */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = SinaWeibo.class.getSimpleName();
}
