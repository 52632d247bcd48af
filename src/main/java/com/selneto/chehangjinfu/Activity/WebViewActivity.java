/*
 * Shows a page with the title from extra "title" and loads the trimmed URL from extra "Weburl"
 * with JavaScript on. The back key steps through the page history before leaving the activity.
 */
package com.selneto.chehangjinfu.Activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;

/**
 * 网页：标题为 extra "title"，加载 extra "Weburl"
 */
public class WebViewActivity extends Activitys {
    private WebView webView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_webview);
        HeaderLayout header = (HeaderLayout) findViewById(R.id.webview_header);
        header.setActivity(this);
        header.setTitleText(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("Weburl").trim());
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is one; only then does it close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
