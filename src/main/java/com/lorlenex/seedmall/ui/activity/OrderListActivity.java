/*
 * Lists the user's orders filtered by an order status from the intent: 0 for all, 1 for unpaid, 2
 * for undelivered, as the open methods pass. OrdersController fetches the list and the reply
 * arrives as an EventBus event, so registering in onCreate is paired with unregistering in
 * onDestroy. The activity keeps its own copy in orders and hands it to the adapter after each
 * change. A successful cancel removes that order locally, while a successful status change or
 * payment fetches the list again.
 */
package com.lorlenex.seedmall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.OrdersController;
import com.lorlenex.seedmall.entity.OrderEntity;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.OrderCancelResultEvent;
import com.lorlenex.seedmall.event.OrderListEvent;
import com.lorlenex.seedmall.event.OrderStatusResultEvent;
import com.lorlenex.seedmall.event.PayResultEvent;
import com.lorlenex.seedmall.log.StringUtils;
import com.lorlenex.seedmall.ui.adapter.OrderAdapter;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;
import com.lorlenex.seedmall.ui.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends CustomToolbarActivity implements AdapterView.OnItemClickListener {

    XListView listView;
    OrderAdapter adapter;
    /**
     * Sent with every list request; read from "order_status" with a default of 0.
     */
    private   int orderStatus = 0;

    /**
     * Replaced with an empty list in onCreate before the activity registers for replies.
     */
    List<OrderEntity> orders=null;

    public static void openUnpaidList(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("order_status", 1);
        intent.putExtra("title", "待付款");
        context.startActivity(intent);
    }

    public static void openUndeliveredList(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("order_status", 2);
        intent.putExtra("title", "待收货");
        context.startActivity(intent);
    }

    public static void openAllOrders(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("order_status", 0);
        context.startActivity(intent);
    }


    /**
     * Used only when no "title" extra is given; status 1 gets "待付款", 0 and 2 share "我的订单", and
     * other values leave the title unset.
     */
    private void showDefaultTitle() {
        switch (orderStatus){
            case 0:
                setTitle("我的订单");
                break;
            case 2:
                setTitle("我的订单");
                break;
            case 1:
                setTitle("待付款");
                break;
        }

    }


    @Override
    protected void onRequestDataClick() {
        OrdersController.getOrderList(orderStatus);
    }

    @Override
    public void initViews() {
        listView = (XListView) findViewById(R.id.order_listview);
        adapter = new OrderAdapter(this);
        listView.setAdapter(adapter);
        // Both pull actions are off, so the list is loaded only by onRequestDataClick and the
        // event handlers below.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        onRequestDataClick();
        showRequestDataLoading();
    }

    @Override
    public void initData() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        orderStatus = getIntent().getIntExtra("order_status", 0);
        orders=new ArrayList<>();
        EventBus.getDefault().register(this);

        String title=getIntent().getStringExtra("title");
        if(StringUtils.isEmpty(title)){
            showDefaultTitle();
        }else{
            setTitle(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(OrderCancelResultEvent event) {
        // Also receives cancels made in OrderDetailActivity while this list is alive, since both
        // are registered.
        if(event.state==DataEvent.SUCC){
            for(OrderEntity entity:orders){
                if(entity.getOrder_id().equals(event.data)){
                    // event.data holds the cancelled order id; the loop breaks right after
                    // removing because continuing a for-each over a changed ArrayList throws
                    // ConcurrentModificationException.
                    orders.remove(entity);
                    adapter.setItems(orders);
                    break;
                }
            }
        }
    }

    public void onEventMainThread(OrderListEvent event) {
        if (event.state == DataEvent.SUCC) {
            // The reply replaces the whole list; null data counts as empty and shows the empty
            // view.
            orders.clear();
            if (event.data != null) {
                orders.addAll(event.data);
            }
            adapter.setItems(orders);
            if (event.data == null || event.data.isEmpty()) {
                showRequestDataEmpty();
            } else {
                hideRequestData();
            }
        } else {
            showRequestDataFailed();
        }
    }

    public void onEventMainThread(OrderStatusResultEvent event) {
        if(event.state==DataEvent.SUCC){
            // Refetches without a loading view after a status change such as a receipt confirmed
            // in OrderDetailActivity.
            OrdersController.getOrderList(orderStatus);
        }
    }

    public void onEventMainThread(PayResultEvent event){
        // A failed payment changes nothing; success refetches the current filter.
        if(event.isPaySucc){
            onRequestDataClick();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
