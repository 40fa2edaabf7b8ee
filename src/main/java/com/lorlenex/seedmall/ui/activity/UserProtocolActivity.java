/*
 * Shows the user agreement in a WebView with JavaScript enabled, using the activity_about_guide
 * layout, which must contain a view with id webview.
 */
package com.lorlenex.seedmall.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

public class UserProtocolActivity extends CustomToolbarActivity {

    WebView webView;

    @Override
    public void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/terms.html");
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_guide);
        setTitle("用户协议");

    }
}
