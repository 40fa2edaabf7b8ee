/*
 * Renders orders, where each row nests a ChildListView of the order's goods and has one action
 * button. The button's label comes from checking status fields in a fixed order: order_status,
 * then pay_status, then delivery_status, then rate_status. bindStatusAction first hides the
 * button, and each deeper bind method is reached only from one case of the method before it. Every
 * listener attached opens OrderDetailActivity for the row's order id.
 */
package com.lorlenex.seedmall.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.OrderEntity;
import com.lorlenex.seedmall.ui.activity.OrderDetailActivity;
import com.lorlenex.seedmall.ui.widget.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

    Context context;
    List<OrderEntity> items;

    public OrderAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public OrderEntity getEntity(int position) {
        return items.get(position);
    }

    public void setItems(List<OrderEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so each row's id differs, unlike adapters here that return
        // 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_list_layout, null);
            holder = new OrderHolder();
            holder.status = (TextView) convertView.findViewById(R.id.item_order_list_status);
            holder.goodsList = (ChildListView) convertView.findViewById(R.id.item_order_list_goodsl_listview);
            holder.info = (TextView) convertView.findViewById(R.id.item_order_list_order_info);
            holder.action = (TextView) convertView.findViewById(R.id.item_order_list_action_1);
            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }

        final OrderEntity entity = items.get(position);
        // A new goods adapter is built on each bind, so a recycled row's nested list shows this
        // order's items and never the previous order's items.
        OrderGoodsAdapter2 goodsAdapter = new OrderGoodsAdapter2(context);
        goodsAdapter.setItems(entity.getItems());
        holder.goodsList.setAdapter(goodsAdapter);

        // Fills the order_list_item_info string resource with the goods count and the total price
        // as its two format arguments.
        String info = context.getString(R.string.order_list_item_info,
                entity.getItems().size(), entity.getTotal_price());
        holder.info.setText(info);
        holder.status.setText(entity.getStatus());

        // Status values not handled in the switches leave the action button hidden, so a recycled
        // row shows no old text or listener.
        bindStatusAction(holder, entity);

        return convertView;
    }

    class OrderHolder {
        public TextView status;
        public ChildListView goodsList;
        public TextView info;
        public TextView action;
    }

    private void bindStatusAction(OrderHolder holder, final OrderEntity order) {
        // Hidden first; the label is shown again only in cases that set it VISIBLE.
        holder.action.setVisibility(View.GONE);
        // An order_status of 0 shows the view label, 1 moves on to the payment check, and any
        // other value leaves the button hidden.
        switch (order.getOrder_status()) {
            case 0:
                holder.action.setText("查看");
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startOrderDetail(order);
                    }
                });
                break;
            case 1:
                bindPayAction(holder, order);
                break;
        }
    }

    private void bindPayAction(OrderHolder holder, final OrderEntity order) {
        // A pay_status of 0 or 2 shares the pay label, 1 moves on to the delivery check, and any
        // other value leaves the button hidden.
        switch (order.getPay_status()) {
            case 0:
            case 2:
                holder.action.setText("去付款");
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startOrderDetail(order);
                    }
                });
                break;
            case 1:
                bindDeliveryAction(holder, order);
                break;
        }
    }

    private void bindDeliveryAction(OrderHolder holder, final OrderEntity order) {
        // A delivery_status of 0 shows the view label, 1 shows the receive label, 2 moves on to
        // the rating check, and any other value leaves the button hidden.
        switch (order.getDelivery_status()) {
            case 0:
                holder.action.setText("查看");
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startOrderDetail(order);
                    }
                });
                break;
            case 1:
                holder.action.setText("收货");
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startOrderDetail(order);
                    }
                });
                break;
            case 2:
                bindRateAction(holder, order);
                break;
        }
    }

    private void bindRateAction(OrderHolder holder, final OrderEntity order) {
        // Unlike the earlier stages, visibility and the listener are set before the switch. A
        // rate_status outside 0 to 2 therefore still shows a clickable button, with its label left
        // unchanged by this method.
        holder.action.setVisibility(View.VISIBLE);
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOrderDetail(order);
            }
        });
        switch (order.getRate_status()) {
            case 0:
                holder.action.setText("查看");
                break;
            case 1:
                holder.action.setText("查看");
                break;
            case 2:
                holder.action.setText("查看");
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startOrderDetail(order);
                    }
                });
                break;
        }
    }

    /**
     * Every action button leads here, and the detail screen receives only the order id, under the
     * extra key order_id.
     */
    private void startOrderDetail(OrderEntity order) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", order.getOrder_id());
        context.startActivity(intent);
    }
}
