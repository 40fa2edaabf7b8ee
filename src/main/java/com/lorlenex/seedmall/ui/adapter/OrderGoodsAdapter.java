/*
 * Lists the products of an order with one action button per row. The mode given at construction
 * fixes the button. Mode 3 shows "Go review" and opens GoodsAppraiseActivity with the item as
 * "data". Any other mode shows "After-sale" and starts a chat through MeiqiaHelper.startChat,
 * keyed by the order id, with the product name, a product page address and the order number as
 * client info. setItems replaces the contents, appendItems adds to them, and both refresh the
 * list.
 */
package com.lorlenex.seedmall.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.OrderGoodsItemEntity;
import com.lorlenex.seedmall.log.MeiqiaHelper;
import com.lorlenex.seedmall.ui.activity.GoodsAppraiseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {

    Context context;
    List<OrderGoodsItemEntity> items;
    /**
     * Only the constructor in this class sets the mode, and only getView reads it.
     */
    int mode = 0;

    public OrderGoodsAdapter(Context context, int mode) {
        this.context = context;
        items = new ArrayList<OrderGoodsItemEntity>();
        this.mode = mode;
    }

    public OrderGoodsItemEntity getOrderGoods(int position) {
        return items.get(position);
    }

    public void setItems(List<OrderGoodsItemEntity> data) {
        items.clear();
        // The data is copied into the adapter's own list.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void appendItems(List<OrderGoodsItemEntity> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderGoods(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderGoodsViewHolder holder;

        if (convertView == null) {
            holder = new OrderGoodsViewHolder();
            convertView = View.inflate(context, R.layout.item_appraise_layout, null);
            holder.iconView = (SimpleDraweeView) convertView.findViewById(R.id.appraise_icon);
            holder.actionButton = (TextView) convertView.findViewById(R.id.appraise_action_btn);
            holder.titleView = (TextView) convertView.findViewById(R.id.appraise_title);
            convertView.setTag(holder);
        } else {
            holder = (OrderGoodsViewHolder) convertView.getTag();
        }

        final OrderGoodsItemEntity item = items.get(position);

        holder.titleView.setText(item.getProduct_name());
        holder.iconView.setImageURI(Uri.parse(item.getProduct_image()));

        // Example: mode 3 labels the button "去评价" ("go review"); modes 0 or 1 label it "售后"
        // ("after-sale").
        if (mode == 3) {
            holder.actionButton.setText("去评价");
            // A fresh listener on every bind makes the click act on this position's item, since a
            // recycled row still carries the listener from its previous item.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openAppraise(item);
                }
            });
        } else {
            holder.actionButton.setText("售后");
            holder.actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestAfterSale(item);
                }
            });
        }

        return convertView;
    }

    class OrderGoodsViewHolder {
        TextView titleView;
        TextView actionButton;
        SimpleDraweeView iconView;
    }

    private void openAppraise(OrderGoodsItemEntity item) {
        Intent intent = new Intent(context, GoodsAppraiseActivity.class);
        intent.putExtra("data", item);
        context.startActivity(intent);
    }

    private void requestAfterSale(OrderGoodsItemEntity item) {
        // The keys are labels for product name, product address and order number.
        HashMap<String, String> clientInfo = new HashMap<String, String>();
        clientInfo.put("商品名", item.getProduct_name());
        // The address ends with the product id, so product 42 gives a path ending in /products/42.
        clientInfo.put("商品地址", "https://shop.example/products/" + item.getProduct_id());
        clientInfo.put("订单号", item.getOrder_id());
        MeiqiaHelper.startChat(context, item.getOrder_id(), clientInfo);
    }
    
    
}
