/*
 * Shows the feedback page bundled in the app's assets in a WebView with JavaScript enabled,
 * reusing the about-guide layout.
 */
package com.lorlenex.seedmall.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

public class FeedbackActivity extends CustomToolbarActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_guide);
        setTitle("意见反馈");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled before the asset page is loaded, so the page's scripts can run on
        // first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/feedback.html");
    }
}
