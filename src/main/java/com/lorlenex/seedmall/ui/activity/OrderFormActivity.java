/*
 * Collects goods, a delivery address and the total for a new order and submits it. Goods come from
 * the "data" intent extra or, when that is missing or empty, from the cart's selected goods, and
 * the starting address id is the account's default. The address can be changed through the address
 * list, whose choice comes back as SelectCurAddressEvent. On a successful create reply the ordered
 * goods are removed from the cart, the new order opens in OrderDetailActivity and this screen
 * finishes.
 */
package com.lorlenex.seedmall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.AddressController;
import com.lorlenex.seedmall.controller.OrdersController;
import com.lorlenex.seedmall.entity.AddressEntity;
import com.lorlenex.seedmall.entity.ShoppingCartGoodsEntity;
import com.lorlenex.seedmall.event.AddressDetailEvent;
import com.lorlenex.seedmall.event.CreateOrderResultEvent;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.SelectCurAddressEvent;
import com.lorlenex.seedmall.log.LoginGuard;
import com.lorlenex.seedmall.log.StringUtils;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.notification.ShoppingCart;
import com.lorlenex.seedmall.ui.adapter.OrderFormGoodsAdapter;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderFormActivity extends CustomToolbarActivity {

    TextView tvAddressUser;
    TextView tvAddressDetail;
    ListView listGoods;
    TextView tvAllCost;

    /**
     * Starts as the account's default address, is replaced by SelectCurAddressEvent, and blocks
     * submission while empty.
     */
    String addressId;
    OrderFormGoodsAdapter adapter;
    /**
     * Never null after onCreate; shared by the adapter, the total and the create request.
     */
    List<ShoppingCartGoodsEntity> goodsList;

    private void showAddress(AddressEntity entity) {
        // No address shows a prompt to create one and hides the detail line.
        if (entity == null) {
            tvAddressUser.setText("创建新地址");
            tvAddressDetail.setVisibility(View.GONE);
        } else {
            tvAddressUser.setText(entity.getTilte());
            tvAddressDetail.setVisibility(View.VISIBLE);
            tvAddressDetail.setText(entity.getDetailAddress());
        }
    }

    private void gotoOrderDetail(String orderId) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    /**
     * Sums price times count in BigDecimal; an empty list leaves the total text as the layout set
     * it. Example: 12.5 × 2 plus 3 × 1 gives 25.0 + 3 = 28.0, shown after the order_form_all_cost
     * string.
     */
    private void showTotalCost() {
        if (!goodsList.isEmpty()) {
            BigDecimal allCost=BigDecimal.ZERO;
            for (ShoppingCartGoodsEntity entity : goodsList) {
                BigDecimal lineCost = new BigDecimal(entity.getInit_price())
                        .multiply(new BigDecimal(entity.getCount()));
                allCost=allCost.add(lineCost);
            }
            String allCostStr=getResources().getString(R.string.order_form_all_cost);
            tvAllCost.setText(allCostStr+allCost.toString());
        }
    }

    private void gotoAddressList() {
        // Login is required before the address list opens.
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginGuard.requireLogin(this);
        } else {
            startActivity(new Intent(this,AddressListActivity.class));
        }
    }

    private void submitOrder() {
        // Address is checked before login, so a logged-out user with no address sees the address
        // toast first. The loading dialog is closed by the CreateOrderResultEvent handler.
        if (StringUtils.isEmpty(addressId))
            ToastUtils.showToast(this, "还未填写收货人信息");
        else if (!AccountManager.getInstance().isLoggedIn()) {
            LoginGuard.requireLogin(this);
        } else {
            LoadingDialog.showLoading(this, "正在生成订单...");
            OrdersController.createOrder(addressId, goodsList);
        }
    }


    @Override
    public void initViews() {
        tvAddressUser = (TextView) findViewById(R.id.order_form_address_user_info_or_aler);
        tvAddressDetail = (TextView) findViewById(R.id.order_form_address_detail_address);
        listGoods = (ListView) findViewById(R.id.order_form_goods_listView);
        tvAllCost = (TextView) findViewById(R.id.order_form_all_cost_textView);

        // Uses goodsList built in onCreate, so the rows and the total show before any address
        // reply.
        adapter = new OrderFormGoodsAdapter(this);
        listGoods.setAdapter(adapter);
        adapter.setItems(goodsList);
        showTotalCost();
        // Without an address id the prompt shows at once; otherwise the detail is fetched and
        // shown by the AddressDetailEvent handler.
        if (StringUtils.isEmpty(addressId)) {
            showAddress(null);
        } else {
            LoadingDialog.showLoading(this, "正在获取数据...");
            AddressController.getAddressDetail(addressId);
        }
    }

    @Override
    public void initData() {
        findViewById(R.id.order_form_user_info_layout).setOnClickListener(this);
        findViewById(R.id.order_form_take_order_btn).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_form_user_info_layout:
                gotoAddressList();
                break;
            case R.id.order_form_take_order_btn:
                submitOrder();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form_layout);
        setTitle("填写订单");
        addressId = AccountManager.getInstance().getAccount().address_id;
        // Unchecked cast of the serialized extra; null or an empty list falls back to the cart.
        goodsList = (List<ShoppingCartGoodsEntity>) getIntent().getSerializableExtra("data");
        if (goodsList == null || goodsList.isEmpty()) {
            // Copies the cart's selection into a new list rather than holding the cart's own list.
            goodsList = new ArrayList<>();
            goodsList.addAll(ShoppingCart.getInstance().getSelectedGoods());
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AddressDetailEvent event) {
        // On failure the create-address prompt shows but addressId keeps its value, so submission
        // still uses it.
        LoadingDialog.dismissLoading();
        if (event.state == DataEvent.SUCC) {
            showAddress(event.data);
        } else {
            showAddress(null);
        }
    }

    public void onEventMainThread(CreateOrderResultEvent event) {
        LoadingDialog.dismissLoading();
        // event.data carries the new order id; finishing removes the submitted form from the back
        // stack.
        if (event.state == DataEvent.SUCC) {
            ShoppingCart.getInstance().removeGoodsList(goodsList);
            gotoOrderDetail(event.data);
            finish();
        } else {
            ToastUtils.showToast(this, "生成订单失败");
        }
    }

    public void onEventMainThread(SelectCurAddressEvent event){
        // Updates both the shown address and the id sent on submit; failure replies are ignored.
        if(event.state==DataEvent.SUCC){
            showAddress(event.data);
            addressId=event.data.getId();
        }
    }

}
