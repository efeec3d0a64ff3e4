/* Stand-in for ShareSDK's OnekeyShare (served only by Mob's repository): lets the app change what goes to the chosen platform. */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
