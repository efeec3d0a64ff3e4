/*
 * Shows a web page in a WebView under a title bar, both taken from the launching Intent's "title"
 * and "url" extras. onCreate applies the settings in webSetting, starts loading the URL and then
 * attaches the page and chrome clients. The clients mostly log, cancel loads on certificate errors
 * and turn JavaScript alerts into native dialogs. The back key steps back through the WebView
 * history before closing the activity, and onDestroy releases the WebView.
 */
package com.solderio.youeryuan.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solderio.youeryuan.R;

public class Web_RuleActivity extends AppCompatActivity {

    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_rule);

        // No default is supplied, so a missing extra reaches setText or loadUrl as null.
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        //标题
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        web = findViewById(R.id.web);
        // Settings are applied before loadUrl so that the first load already runs with JavaScript,
        // storage and caching enabled.
        webSetting();
        web.loadUrl(url);

        web.setWebViewClient(webViewClient);
        web.setWebChromeClient(webChromeClient);

    }

    private void webSetting() {
        WebSettings mWebSettings = web.getSettings();
        // If the WebView gives no settings object, the defaults are left in place.
        if (mWebSettings == null) {
            return;
        }
        mWebSettings.setJavaScriptEnabled(true);  //让 JavaScript 可用
        mWebSettings.setDomStorageEnabled(true);  //设置支持本地存储
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MB application cache stored in the app's cache
        // directory.
        mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        mWebSettings.setAppCachePath(this.getCacheDir().getAbsolutePath());
        // Wide viewport together with overview mode lets a page with a wide layout be scaled down
        // to fit the screen width.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setLoadsImagesAutomatically(true);//加载图片
        mWebSettings.setTextSize(WebSettings.TextSize.LARGER);
        // setMixedContentMode exists only from Lollipop (API 21); NEVER_ALLOW blocks plain HTTP
        // subresources on HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * The page start and finish hooks only call through to the defaults, and URL loading keeps the
     * base class's decision after logging the request.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("request______",request.toString());
            return super.shouldOverrideUrlLoading(view,request);
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { //证书错误时取消加载
            Log.d("onReceivedSslError----", "---------------------");
            handler.cancel();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // confirm() runs right after show(), so the page's script resumes without waiting for
            // the button tap; returning true tells the WebView the alert is handled, so it shows
            // no dialog of its own.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("ansen", "网页标题:" + title);
        }

        // 监听网页加载进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Logs the progress value the WebView reports, from 0 to 100.
            Log.d("newProgress", newProgress + "");
        }

    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is set to null after destroy so the activity keeps no reference to the
        // destroyed view.
        web.destroy();
        web = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("ansen", "是否有上一个页面:" + web.canGoBack());
        // Back goes to the previous page while history exists; otherwise the key falls through to
        // the default handling, which closes the activity.
        if (web.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            web.goBack();// 返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
