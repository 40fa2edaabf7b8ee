/*
 * Opens a web page in a WebView. start() packs the url and title into the intent, onCreate sets
 * the toolbar title when one was given, and initViews sets up the WebView as GoodsDetailActivity
 * does before loading the url. The WebView is paused and resumed together with the activity.
 */
package com.lorlenex.seedmall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

/**
 * Shows the web page given in the "url" extra; the optional "title" extra titles the toolbar.
 */
public class WebviewActivity extends CustomToolbarActivity {

    WebView webView;

    /**
     * Both extras are put even when null; a null title leaves the toolbar's title unchanged.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    public void initViews() {
        webView = (WebView) findViewById(R.id.webview_webView);
        GoodsDetailActivity.setupWebView(this, webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding the lifecycle to WebView.onPause and onResume pauses and resumes the page's
        // work while the activity is not in front.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
}
