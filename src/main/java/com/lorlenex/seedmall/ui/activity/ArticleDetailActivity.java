/*
 * Shows one article in a WebView and lets a logged-in user post a review of it. The article id
 * comes from the launching intent and is appended to a fixed base URL, and the same id is sent
 * with each review. Posting goes through CenterController, and the answer arrives as
 * ArticleReviewResultEvent, which clears the input and reloads the page on success so the new
 * review appears.
 */
package com.lorlenex.seedmall.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.CenterController;
import com.lorlenex.seedmall.event.ArticleReviewResultEvent;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.log.AppUtils;
import com.lorlenex.seedmall.log.LoginGuard;
import com.lorlenex.seedmall.log.StringUtils;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

public class ArticleDetailActivity extends CustomToolbarActivity {

    WebView webView;
    View reviewLayout;
    EditText reviewEditText;

    String articleId = null;
    String articleUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail_layout);
        setTitle("帖子详情");

        articleId = getIntent().getStringExtra("id");
        articleUrl = "https://shop.example/articles/" + articleId;

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // The send button routes to this activity's onClick, which dispatches by view id.
        findViewById(R.id.article_detail_review_send_btn_textView).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        webView = (WebView) findViewById(R.id.article_detail_webView);
        reviewLayout = findViewById(R.id.article_detail_review_layout);
        reviewEditText = (EditText) findViewById(R.id.article_detail_review_content_editText);

        reviewLayout.setVisibility(View.VISIBLE);

        // setupWebView runs before loadUrl, so the client and settings apply to the first page.
        setupWebView();
        webView.loadUrl(articleUrl);
        webView.reload();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupWebView() {
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // File and content URLs are turned off, while JavaScript, DOM storage and database storage
        // are turned on for the page.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // Mixed-content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is consumed because the method returns true. Tel links open the
                // dialer, http and https links load in this same WebView, and any other scheme is
                // ignored.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    webView.loadUrl(url);
                }
                return true;
            }
        };
        webView.setWebViewClient(wvc);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.article_detail_review_send_btn_textView:
                sendReview();
                break;
        }
    }

    private void sendReview() {
        // A guest is sent to login and no review is sent. Empty text is also dropped silently.
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginGuard.requireLogin(this);
            return;
        }
        String content = reviewEditText.getText().toString();
        if (StringUtils.isEmpty(content)) {
            return;
        }
        LoadingDialog.showLoading(this, "正在发送评论...");
        CenterController.postArticleReview(articleId, content);
    }

    public void onEventMainThread(ArticleReviewResultEvent event) {
        // The dialog from sendReview is dismissed on both outcomes.
        LoadingDialog.dismissLoading();
        if (event.state == DataEvent.SUCC) {
            ToastUtils.showToast(this, "发送评论成功");
            reviewEditText.setText("");
            AppUtils.hideKeyboard(getWindow());
            webView.reload();
        } else {
            ToastUtils.showToast(this, "发送评论失败");
        }
    }
}
