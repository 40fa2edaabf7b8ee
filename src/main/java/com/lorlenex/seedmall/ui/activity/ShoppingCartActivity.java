/*
 * Cart screen that mirrors the shared ShoppingCart. The list is refilled from a copy of the cart
 * at start and on every ShoppingcartGoodsChangeEvent, so changes made by rows or by the delete
 * dialog appear without this screen tracking them itself. Row actions arrive as
 * ShoppingcartGoodsClickEvent: a tap opens the goods detail, and a long press asks before removing
 * the goods. Checkout is refused until at least one item is selected.
 */
package com.lorlenex.seedmall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.ShoppingCartGoodsEntity;
import com.lorlenex.seedmall.event.ShoppingcartGoodsChangeEvent;
import com.lorlenex.seedmall.event.ShoppingcartGoodsClickEvent;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.notification.ShoppingCart;
import com.lorlenex.seedmall.ui.adapter.ShoppingCartAdapter;
import com.lorlenex.seedmall.ui.dialog.AlertDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

import java.util.Collections;

/**
 * The shopping cart. Rows change the cart, which posts ShoppingcartGoodsChangeEvent; checkout
 * opens OrderFormActivity, which takes the cart's selected goods.
 */
public class ShoppingCartActivity extends CustomToolbarActivity {

    ListView listView;
    ShoppingCartAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        setTitle("购物车");
        // Registered for the screen's life, so cart changes made anywhere refresh this list while
        // the screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.shopping_cart_listview);
        adapter = new ShoppingCartAdapter(this);
        listView.setAdapter(adapter);
        findViewById(R.id.shopping_cart_checkout).setOnClickListener(this);
    }

    @Override
    public void initData() {
        showGoods();
    }

    private void showGoods() {
        // getGoodsList returns a new list, so the adapter holds its own list, while the goods
        // entities themselves are shared with the cart.
        adapter.setItems(ShoppingCart.getInstance().getGoodsList());
    }

    private void checkout() {
        // This checks the same selection that OrderFormActivity takes, so checkout needs at least
        // one selected item.
        if (ShoppingCart.getInstance().getSelectedGoods().isEmpty()) {
            ToastUtils.showToast(this, "请选择要结算的商品");
            return;
        }
        startActivity(new Intent(this, OrderFormActivity.class));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.shopping_cart_checkout) {
            checkout();
        }
    }

    public void onEventMainThread(ShoppingcartGoodsChangeEvent event) {
        showGoods();
    }

    public void onEventMainThread(ShoppingcartGoodsClickEvent event) {
        if (event.action == ShoppingcartGoodsClickEvent.ACTION_CLICK) {
            Intent intent = new Intent(this, GoodsDetailActivity.class);
            // The cart entity is converted to a GoodsEntity, the same type StoreGoodsActivity
            // passes as the data extra.
            intent.putExtra("data", event.goods.toGoodsEntity());
            startActivity(intent);
        } else if (event.action == ShoppingcartGoodsClickEvent.ACTION_LONG_CLICK) {
            final ShoppingCartGoodsEntity goods = event.goods;
            final AlertDialog dialog = new AlertDialog(this);
            dialog.setTitleText("从购物车中删除该商品？");
            dialog.setCancelButton("取消", null);
            dialog.setOkButton("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // removeGoodsList matches by id and posts the change event, and this screen's
                    // handler then refreshes the list.
                    ShoppingCart.getInstance().removeGoodsList(Collections.singletonList(goods));
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
