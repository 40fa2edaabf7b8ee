/*
 * Shows one product's web page and lets the user follow it, contact customer service, open its
 * store or cart, add it to the cart, or buy it now with a chosen quantity. It starts either from a
 * full GoodsEntity or from an id alone, then always requests the product detail through
 * GoodsController. The answer arrives as a GoodsDetailEvent and sets the follow state and sale
 * state; if only an id was given, it also fills in goods. Follow toggles answer with a
 * FollowStateEvent, and viewed goods are recorded in the same "goods.realm" store
 * GoodsHistoryActivity lists.
 */
package com.lorlenex.seedmall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.avos.avoscloud.AVAnalytics;
import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.GoodsController;
import com.lorlenex.seedmall.entity.GoodsEntity;
import com.lorlenex.seedmall.entity.ShoppingCartGoodsEntity;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.FollowStateEvent;
import com.lorlenex.seedmall.event.GoodsDetailEvent;
import com.lorlenex.seedmall.log.LoginGuard;
import com.lorlenex.seedmall.log.MeiqiaHelper;
import com.lorlenex.seedmall.log.StringUtils;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.notification.ShoppingCart;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.dialog.ShareDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsDetailActivity extends CustomToolbarActivity {
    WebView webView;

    GoodsEntity goods;

    TextView followView;

    TextView quantityView;

    View addToCartButton;
    View buyNowButton;
    View soldOutView;

    /**
     * Page address prefix used only when the screen is opened with an id; the id is appended to
     * it.
     */
    private String productUrlPrefix = "https://shop.example/products/";

    String detailUrl = null;

    boolean followed = false;

    View popupLayout = null;
    /**
     * Buy-now quantity, kept between 1 and 999 by the popup buttons and not reset when the popup
     * is reopened.
     */
    int quantity = 1;

    String goodsId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail_layout);

        setActionTextRes(R.string.share);

        setTitle("详情");

        goods = (GoodsEntity) getIntent().getSerializableExtra("data");
        if (goods == null) {
            goodsId = getIntent().getStringExtra("id");

            detailUrl = productUrlPrefix + goodsId;

            // finish() only schedules closing, so the rest of onCreate, including the EventBus
            // registration, still runs.
            if (StringUtils.isEmpty(goodsId)) {
                finish();
            }
        } else {
            goodsId = goods.getId();
            detailUrl = goods.getDetail_url();
            // With a full entity the visit is recorded at once; an id-only start records it later,
            // when the detail arrives.
            saveToHistory();
        }

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onToolbarActionClick() {
        super.onToolbarActionClick();

        ShareDialog shareDialog = new ShareDialog(GoodsDetailActivity.this);
        shareDialog.setGoods(goods);

        shareDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        webView.destroy();
    }

    @Override
    public void initViews() {
        webView = (WebView) findViewById(R.id.store_detail_webView);
        followView = (TextView) findViewById(R.id.store_detail_guanzhu);

        popupLayout = findViewById(R.id.store_detail_ljgm_layout);
        // Setting a click listener, even null, makes the popup clickable, so taps on it are
        // consumed instead of reaching views behind it.
        popupLayout.setOnClickListener(null);
        popupLayout.setVisibility(View.GONE);

        addToCartButton = findViewById(R.id.store_detail_jrgwc);
        buyNowButton = findViewById(R.id.store_detail_ljgm);
        soldOutView = findViewById(R.id.store_detail_spyxj);

        // The purchase buttons stay hidden until the detail response confirms the product is on
        // sale.
        setSaleState(false);

        quantityView = (TextView) findViewById(R.id.goods_detail_llgw_num_count);

        setupWebView(this, webView);

        webView.loadUrl(detailUrl);
        // The page loads in the background but stays hidden until a GoodsDetailEvent arrives;
        // either outcome makes it visible.
        webView.setVisibility(View.INVISIBLE);
        showRequestDataLoading();
        onRequestDataClick();
    }

    /**
     * Static, with the activity passed in, because the dial intent has to start from an Activity.
     */
    @SuppressWarnings("deprecation")
    static void setupWebView(final Activity activity, final WebView webView) {
        // 显示滚动条
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(true); // 将图片调整到适合WebView的大小
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // 启用js代码
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting only exists from Lollipop on, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 覆盖默认的WebViewClient，以使WebView自己处理http*请求
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                if (url.startsWith("tel:")) {// 点击电话号码跳转拨号
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    activity.startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    webView.loadUrl(url);
                }
                // Returning true for every URL means any scheme other than tel, http and https is
                // neither loaded nor handed to another app.
                return true;
            }

        });

    }

    @Override
    public void initData() {
        findViewById(R.id.store_detail_kefu).setOnClickListener(this);
        findViewById(R.id.store_detail_guanzhu).setOnClickListener(this);
        findViewById(R.id.store_detail_dianpu).setOnClickListener(this);
        findViewById(R.id.store_detail_gouwuche).setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);

        findViewById(R.id.goods_detail_llgw_btn).setOnClickListener(this);
        findViewById(R.id.goods_detail_llgw_num_add).setOnClickListener(this);
        findViewById(R.id.goods_detail_llgw_num_remove).setOnClickListener(this);
        findViewById(R.id.goods_detail_llgw_layout_close).setOnClickListener(this);
    }

    @Override
    protected void onRequestDataClick() {
        GoodsController.getGoodsDetail(goodsId);
    }

    private void updateFollowView() {
        if (followed) {
            followView.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.store_detail_yiguanzhu), null, null);
        } else {
            followView.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.store_detail_guanzhu), null, null);
        }
    }

    public void onEventMainThread(FollowStateEvent event) {
        LoadingDialog.dismissLoading();

        if (event.state == DataEvent.SUCC) {
            // On failure followed keeps its old value, and the icon is redrawn either way so it
            // matches that value.
            followed = event.data;
            ToastUtils.showToast(GoodsDetailActivity.this, "操作成功");
        } else {
            ToastUtils.showToast(GoodsDetailActivity.this, "操作失败");
        }

        updateFollowView();
    }

    public void onEventMainThread(GoodsDetailEvent event) {
        webView.setVisibility(View.VISIBLE);
        if (event.state == DataEvent.SUCC) {
            followed = event.data.isFollowed();

            // The product counts as on sale only when the flag equals 1; any other value shows the
            // sold-out view.
            setSaleState(event.data.getProduct().getIs_on_sale() == 1);

            hideRequestData();
            // Only on an id-only start is goods still null; copying the product here gives
            // sharing, the store link and the cart a real entity and records the visit.
            if (goods == null) {
                goods = new GoodsEntity();
                goods.copy(event.data.getProduct());

                saveToHistory();
            }

        } else {
            // followed keeps its old value, and goods stays null on an id-only start.
            showRequestDataFailed();
        }

        updateFollowView();
    }

    /**
     * GoodsHistoryActivity builds its list from a handle opened with the same "goods.realm" name;
     * the entity handed over is this activity's goods field.
     */
    private void saveToHistory() {
        io.realm.h realm = io.realm.h.b(
                new io.realm.k.a_2(GoodsDetailActivity.this).a("goods.realm").a());

        realm.c();
        realm.b(goods);
        realm.d();
    }

    private void contactService() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginGuard.requireLogin(this);
        } else {
            HashMap<String, String> metadata = new HashMap<>();
            // Before the detail arrives, or after it failed, only the page address is known.
            metadata.put("商品名", goods == null ? null : goods.getName());
            metadata.put("商品地址", detailUrl);
            metadata.put("商铺ID", goods == null ? null : goods.getStore_code());

            // goodsId is always set here because an empty id closes the screen in onCreate.
            MeiqiaHelper.startChat(GoodsDetailActivity.this, goodsId, metadata);

            AVAnalytics.onEvent(this, "kefu");
        }
    }

    private void buyNow() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginGuard.requireLogin(this);
        } else {
            // The order form gets a one-entry list built here, with the popup quantity and marked
            // as selected. ShoppingCart is not touched.
            ShoppingCartGoodsEntity cartGoods = new ShoppingCartGoodsEntity();
            cartGoods.setCount(quantity);
            cartGoods.setHasSelected(true);
            cartGoods.setGoodsInfo(goods);

            ArrayList<ShoppingCartGoodsEntity> groupGoods = new ArrayList<>();
            groupGoods.add(cartGoods);

            Intent intent = new Intent(this, OrderFormActivity.class);
            intent.putExtra("data", groupGoods);
            startActivity(intent);

            AVAnalytics.onEvent(this, "lijigoumai");
        }
    }

    private void toggleFollow() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginGuard.requireLogin(this);
        } else {
            // The dialog is dismissed by onEventMainThread(FollowStateEvent).
            LoadingDialog.showLoading(this, "正在提交...");

            // The current followed flag picks the request, so a tap always asks for the opposite
            // state.
            if (followed) {
                GoodsController.cancelFollowGoods(goodsId);
            } else {
                GoodsController.followGoods(goodsId);
            }
        }
    }

    private void openStore() {
        Intent intent = new Intent(GoodsDetailActivity.this, StoreGoodsActivity.class);

        // Without goods the store screen still opens, but with no code or name extras.
        if (goods != null) {
            intent.putExtra("code", goods.getStore_code());
            intent.putExtra("name", goods.getMerchant_name());
        }

        startActivity(intent);

        AVAnalytics.onEvent(this, "dianpu");
    }

    private void openCart() {
        startActivity(new Intent(GoodsDetailActivity.this, ShoppingCartActivity.class));
    }

    /**
     * Adds exactly one unit, whatever the popup quantity is, and does nothing until goods is
     * known.
     */
    private void addToCart() {
        if (goods != null) {
            ShoppingCartGoodsEntity cartGoods = new ShoppingCartGoodsEntity();
            cartGoods.setHasSelected(true);
            cartGoods.setCount(1);

            cartGoods.setGoodsInfo(goods);

            ShoppingCart.getInstance().addGoods(cartGoods);

            ToastUtils.showToast(GoodsDetailActivity.this, "添加成功");

            AVAnalytics.onEvent(this, "tianjiagouwuche");
        }
    }

    private void setSaleState(boolean onSale) {
        if (onSale) {
            addToCartButton.setVisibility(View.VISIBLE);
            buyNowButton.setVisibility(View.VISIBLE);
            soldOutView.setVisibility(View.GONE);
        } else {
            addToCartButton.setVisibility(View.GONE);
            buyNowButton.setVisibility(View.GONE);
            soldOutView.setVisibility(View.VISIBLE);
        }
    }

    private void showPopup() {
        popupLayout.setVisibility(View.VISIBLE);
        quantityView.setText(String.valueOf(quantity));
    }

    @Override
    public void onBackPressed() {
        // Back closes the buy-now popup first; only a second press leaves the screen.
        if (popupLayout.isShown()) {
            popupLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.store_detail_kefu:
                contactService();

                break;
            case R.id.store_detail_guanzhu:
                toggleFollow();

                break;
            case R.id.store_detail_dianpu:
                openStore();

                break;
            case R.id.store_detail_gouwuche:
                openCart();

                break;
            case R.id.store_detail_jrgwc:
                addToCart();

                break;
            case R.id.store_detail_ljgm:
                showPopup();

                break;
            case R.id.goods_detail_llgw_layout_close:
                if (popupLayout.isShown()) {
                    popupLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.goods_detail_llgw_num_remove:
                // Example: at 1 the minus button does nothing, and at 999 the plus button does
                // nothing.
                if (quantity > 1) {
                    quantity--;
                    quantityView.setText(String.valueOf(quantity));
                }
                break;
            case R.id.goods_detail_llgw_num_add:
                if (quantity < 999) {
                    quantity++;
                    quantityView.setText(String.valueOf(quantity));
                }
                break;
            case R.id.goods_detail_llgw_btn:
                buyNow();

                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The null checks cover lifecycle calls that run before initViews has assigned the
        // WebView.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }
    }
}
