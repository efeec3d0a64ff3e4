/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare, served only by Mob's repository):
 * show() opens the list of share targets; the chosen one gets the share parameters, which the
 * ShareContentCustomizeCallback may change, and the outcome is told in a toast as OnekeyShare did.
 * Nothing is really shared: WeChat is not installed and Weibo can't be reached, so a share fails.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class OnekeyShare {

    private final Map<String, Object> params = new HashMap<String, Object>();
    private ShareContentCustomizeCallback customizeCallback;
    private boolean disableSSO;

    public OnekeyShare() {
    }

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(final Context context) {
        ShareSDK.initSDK(context);
        final Platform[] platforms = ShareSDK.getPlatformList();
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = SinaWeibo.NAME.equals(platforms[i].getName()) ? "新浪微博" : "微信朋友圈";
        }
        new AlertDialog.Builder(context).setTitle("分享").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(context, platforms[which]);
            }
        }).setNegativeButton("取消", null).show();
    }

    private void share(Context context, Platform platform) {
        Platform.ShareParams sp = new Platform.ShareParams(params);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, sp);
        }
        String msg;
        if (SinaWeibo.NAME.equals(platform.getName())) {
            msg = disableSSO ? "分享失败：无法连接新浪微博" : "分享失败：未安装新浪微博客户端";
        } else {
            msg = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
