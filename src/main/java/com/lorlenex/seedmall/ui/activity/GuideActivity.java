/*
 * Shows the bundled guide.html asset in a WebView with JavaScript enabled.
 */
package com.lorlenex.seedmall.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

public class GuideActivity extends CustomToolbarActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_guide);
		
		setTitle("操作指南");
	}

	@Override
	public void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		// The guide is loaded from the app's own assets, so it needs no network access.
		webView.loadUrl("file:///android_asset/guide.html");
		
	}

	@Override
	public void initData() {

	}

}
