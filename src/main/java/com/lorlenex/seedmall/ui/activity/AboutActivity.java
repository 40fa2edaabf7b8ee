/*
 * Shows a fixed page from the app's bundled assets in a web view with JavaScript turned on, under
 * a toolbar titled in onCreate.
 */
package com.lorlenex.seedmall.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

public class AboutActivity extends CustomToolbarActivity {
    WebView webView;
    @Override
    public void initViews() {
        webView=(WebView)findViewById(R.id.webview);
        // JavaScript is switched on before the load so any scripts in the bundled page run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/about_us.html");

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle("关于我们");
    }
}
