/*
 * Shows one web page in a WebView under a title bar, taking the address from the url extra and the
 * heading from the title extra. The settings turn on JavaScript and DOM storage and use
 * wide-viewport overview scaling so pages laid out wider than the phone fit its width. A chrome
 * client drives the progress bar, and back presses step through the WebView history before leaving
 * the activity.
 */
package com.solderio.youeryuan.speech.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.utils.ToastUtil3;

/**
 * 带标题的网页(闯关说明、获奖说明、投屏帮助)，extras：title 标题，url 网页地址
 */
public class WebTitleActivity extends AppCompatActivity {

    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_title);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("title"));
        ProgressBar pb = findViewById(R.id.pb);

        wv = findViewById(R.id.wv);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //在本页面内打开链接
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a later navigation
                // reports progress below 100.
                pb.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });

        String url = getIntent().getStringExtra("url");
        // With no url nothing is loaded, so no progress callback will hide the bar; it is hidden
        // here and the activity stays open with a toast.
        if (TextUtils.isEmpty(url)) {
            pb.setVisibility(View.GONE);
            ToastUtil3.showToast(this, "页面还没有加载好，请稍后再试");
            return;
        }
        wv.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // wv is assigned before the early return in onCreate, so it is set here even when no page
        // was loaded.
        wv.destroy();
        super.onDestroy();
    }
}
