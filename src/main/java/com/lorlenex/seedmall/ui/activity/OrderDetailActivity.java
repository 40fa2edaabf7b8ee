/*
 * Shows one order, identified by the "order_id" intent extra, and offers the action that fits its
 * state: pay, confirm receipt, rate or cancel. Each request goes through OrdersController and its
 * reply comes back as an EventBus event handled on the main thread, so registering in onCreate is
 * paired with unregistering in onDestroy. Rendering walks a chain of switches, from order status
 * to pay status to delivery status to rating status, and each step sets view visibility and
 * actionType. A click on the first button is dispatched on actionType, and a successful cancel,
 * status change or payment fetches the detail again so the chain runs again.
 */
package com.lorlenex.seedmall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.OrdersController;
import com.lorlenex.seedmall.entity.AddressEntity;
import com.lorlenex.seedmall.entity.OrderDetailEntity;
import com.lorlenex.seedmall.entity.OrderGoodsItemEntity;
import com.lorlenex.seedmall.entity.ShoppingCartGoodsEntity;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.OrderCancelResultEvent;
import com.lorlenex.seedmall.event.OrderDetailEvent;
import com.lorlenex.seedmall.event.OrderStatusResultEvent;
import com.lorlenex.seedmall.event.PayResultEvent;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.ui.adapter.OrderFormGoodsAdapter;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends CustomToolbarActivity {

    TextView tvOrderId;
    TextView tvOrderState;
    TextView tvExpress;
    TextView tvAddressUser;
    TextView tvAddressDetail;
    ListView listGoods;
    TextView tvAction1;//收货 去评价 去付款
    TextView tvAction2;//取消订单
    View layoutAction;


    /**
     * Set by the status chain and read by onActionOne; it starts at TYPE_PAY (1) and keeps its
     * last value whenever a status case does not assign it.
     */
    int actionType = 1;
    private final int TYPE_PAY = 1;
    private final int TYPE_RECEIVE = 2;
    private final int TYPE_RATE = 3;
    /**
     * TYPE_CANCEL means the first button has nothing to do; the second button cancels through
     * onClick and never reads actionType.
     */
    private final int TYPE_CANCEL = 0;

    /**
     * Read once in onCreate and sent with every detail, cancel and receipt request.
     */
    String orderId;
    /**
     * Null until the first successful OrderDetailEvent, and replaced on each reload.
     */
    OrderDetailEntity orderDetail;

    /**
     * Passes the whole loaded detail under "data"; the pay screen's outcome comes back as
     * PayResultEvent, which reloads this screen on success.
     */
    private void gotoPay() {
        Intent intent = new Intent(this, PayAcitivty.class);
        intent.putExtra("data", orderDetail);
        startActivity(intent);
    }

    /**
     * The loading dialog opened here is closed by the OrderStatusResultEvent handler, which also
     * reloads the detail on success.
     */
    private void confirmReceipt() {
        LoadingDialog.showLoading(this, "正在确认收货...");
        OrdersController.setFinishOrderStatu(orderId);
    }

    /**
     * The dialog stays up until the cancel reply, and on success until the follow-up detail reply.
     */
    private void cancelOrder() {
        LoadingDialog.showLoading(this, "正在取消订单...");
        OrdersController.cancelOrder(orderId);
    }

    /**
     * A null delivery address leaves both address views with their earlier text.
     */
    private void showAddress(AddressEntity entity) {
        if (entity != null) {
            tvAddressUser.setText(entity.getTilte());
            tvAddressDetail.setText(entity.getDetailAddress());
        }
    }

    /**
     * Only order status 1 goes on to the payment chain; 0 hides the express line, the cancel
     * button and the action bar; any other value sets just the status text. Example: order 1, pay
     * 1, delivery 1 shows the express number and a "收货" button with actionType TYPE_RECEIVE.
     */
    private void showOrderStatus(OrderDetailEntity entity) {
        tvOrderState.setVisibility(View.VISIBLE);
        tvOrderState.setText(entity.getStatus());
        switch (entity.getOrder_status()) {
            case 1:
                showPayStatus(entity);
                break;

            case 0:
                tvExpress.setVisibility(View.GONE);
                tvAction2.setVisibility(View.GONE);
                layoutAction.setVisibility(View.GONE);
                actionType = TYPE_CANCEL;
                break;

        }
    }

    /**
     * Pay statuses 0 and 2 both offer pay and cancel; 1 goes on to the delivery chain; other
     * values show the action bar with its earlier buttons.
     */
    private void showPayStatus(OrderDetailEntity entity) {
        layoutAction.setVisibility(View.VISIBLE);
        switch (entity.getPay_status()) {
            case 0:
            case 2:
                tvAction1.setText("去付款");
                tvAction1.setVisibility(View.VISIBLE);

                tvAction2.setVisibility(View.VISIBLE);
                tvAction2.setText("取消订单");

                tvExpress.setVisibility(View.GONE);
                actionType = TYPE_PAY;
                break;
            case 1:
                showDeliveryStatus(entity);
                break;
        }
    }

    private void showDeliveryStatus(OrderDetailEntity entity) {
        // The express line is shown here and hidden again for delivery status 0, so it appears
        // only from delivery status 1 on.
        tvExpress.setVisibility(View.VISIBLE);
        tvExpress.setText("快递单号：" + entity.getExpress_no());

        // Cancel is hidden for every paid order, so it is offered only while pay status is 0 or 2.
        tvAction2.setVisibility(View.GONE);
        switch (entity.getDelivery_status()) {
            case 0:
                tvExpress.setVisibility(View.GONE);
                layoutAction.setVisibility(View.GONE);
                actionType = TYPE_CANCEL;
                break;

            case 1:

                tvAction1.setText("收货");
                tvAction1.setVisibility(View.VISIBLE);

                actionType = TYPE_RECEIVE;
                break;

            case 2:
                showRaterStatus(entity);
                break;
        }
    }

    /**
     * Only rating status 0 makes the first button start rating; with status 1 it does nothing.
     */
    private void showRaterStatus(OrderDetailEntity entity) {
        // The button is made visible for every rating status; for status 2 the whole action bar is
        // hidden instead.
        tvAction1.setVisibility(View.VISIBLE);
        switch (entity.getRater_status()) {
            case 0:
                tvAction1.setText("去评价");
                actionType = TYPE_RATE;
                break;

            case 1:
                tvAction1.setText("已评价");
                actionType = TYPE_CANCEL;
                break;

            case 2:
                layoutAction.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Needs orderDetail set; it is called only right after the OrderDetailEvent handler stores it.
     */
    private void showOrderDetail() {
        tvOrderId.setText("订单号：" + orderDetail.getOrder_id());
        showOrderStatus(orderDetail);
        fillGoods();
        showAddress(orderDetail.getDelivery());
    }

    /**
     * Maps each order item onto a ShoppingCartGoodsEntity so the order form's adapter can render
     * it, storing sale price as init_price. A new adapter is built on each reload, replacing the
     * old rows.
     */
    private void fillGoods() {
        List<ShoppingCartGoodsEntity> goods = new ArrayList<>();
        for (OrderGoodsItemEntity item : orderDetail.getItems()) {
            ShoppingCartGoodsEntity cartGoods = new ShoppingCartGoodsEntity();
            cartGoods.setId(item.getProduct_id());
            cartGoods.setName(item.getProduct_name());
            cartGoods.setCover(item.getProduct_image());
            cartGoods.setInit_price(item.getSale_price());
            cartGoods.setCount(item.getBuy_count());
            goods.add(cartGoods);
        }
        OrderFormGoodsAdapter adapter = new OrderFormGoodsAdapter(this);
        adapter.setItems(goods);
        listGoods.setAdapter(adapter);
    }

    /**
     * TYPE_RATE opens the appraise centre. TYPE_CANCEL leads to no action from this button.
     */
    private void onActionOne() {
        switch (actionType) {
            case TYPE_PAY:
                gotoPay();
                break;

            case TYPE_RECEIVE:
                confirmReceipt();
                break;

            case TYPE_RATE:
                OrderGoodsListActivity.openAppraiseCenter(this);
                break;

            case TYPE_CANCEL:
                break;
        }
    }

    @Override
    protected void onRequestDataClick() {
        // The reply arrives as OrderDetailEvent; the cancel, status and pay handlers all reuse
        // this call to reload.
        OrdersController.getOrderDetail(orderId);
    }

    @Override
    public void initViews() {
        tvOrderId = (TextView) findViewById(R.id.order_detail_orderid);
        tvOrderState = (TextView) findViewById(R.id.order_detail_order_state);
        tvExpress = (TextView) findViewById(R.id.order_detail_order_kd);
        tvAddressUser = (TextView) findViewById(R.id.order_detail_address_user_info_or_aler);
        tvAddressDetail = (TextView) findViewById(R.id.order_detail_address_detail_address);
        listGoods = (ListView) findViewById(R.id.order_detail_goods_listView);
        tvAction1 = (TextView) findViewById(R.id.order_detail_action_1);
        tvAction2 = (TextView) findViewById(R.id.order_detail_action_2);
        layoutAction = findViewById(R.id.order_detail_action_layout);

        // The request is sent first, and the loading view covers the content until the
        // OrderDetailEvent handler hides it or shows the failure view.
        onRequestDataClick();
        showRequestDataLoading();
    }

    @Override
    public void initData() {
        // Both buttons route to this activity's onClick.
        tvAction2.setOnClickListener(this);
        tvAction1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The second button always cancels; its visibility, not actionType, limits it to
            // unpaid orders.
            case R.id.order_detail_action_2:
                cancelOrder();
                break;

            case R.id.order_detail_action_1:
                onActionOne();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_layout);
        // A missing extra gives null, which is then sent with every request.
        orderId = getIntent().getStringExtra("order_id");
        setTitle("订单详情");

        // Registration lets the onEventMainThread methods below receive controller replies.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the detail on success so the status views show the cancelled state; that reload
     * closes the loading dialog opened by cancelOrder, and a failure closes it here.
     */
    public void onEventMainThread(OrderCancelResultEvent event) {
        if (event.state == DataEvent.SUCC) {
            ToastUtils.showToast(this, "取消订单成功");
            onRequestDataClick();
        } else {
            LoadingDialog.dismissLoading();
            ToastUtils.showToast(this, "取消订单失败，请检查网络后重试");
        }
    }

    public void onEventMainThread(OrderDetailEvent event) {
        // Closes the dialog left up by cancelOrder until this follow-up reply arrives.
        LoadingDialog.dismissLoading();
        if (event.state == DataEvent.SUCC) {
            hideRequestData();
            orderDetail = event.data;
            showOrderDetail();
        } else {
            ToastUtils.showToast(this, "获取订单数据失败");
            showRequestDataFailed();
        }
    }

    public void onEventMainThread(OrderStatusResultEvent event) {
        // The reply to confirmReceipt; on success the detail is fetched again without the loading
        // view, on failure the shown state stays.
        LoadingDialog.dismissLoading();
        if (event.state == DataEvent.SUCC) {
            ToastUtils.showToast(this, "操作成功");
            onRequestDataClick();
        } else {
            ToastUtils.showToast(this, "操作失败，请检查网络后重试");
        }
    }

    public void onEventMainThread(PayResultEvent event) {
        // A failed payment is ignored; success reloads and covers the content with the loading
        // view until the new detail arrives.
        if (event.isPaySucc) {
            onRequestDataClick();
            showRequestDataLoading();
        }
    }
}
