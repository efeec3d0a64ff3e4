/* Stand-in for ShareSDK's WeChat Moments target (cn.sharesdk.wechat.moments, served only by Mob's repository). */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = WechatMoments.class.getSimpleName();
}
