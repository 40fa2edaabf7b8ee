/*
 * Shows an order's goods as rows of image and product name. OrderAdapter builds a fresh instance
 * for each order row and feeds it that order's items through setItems. getView reuses rows through
 * a tagged holder.
 */
package com.lorlenex.seedmall.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.OrderGoodsItemEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsAdapter2 extends BaseAdapter {

    Context context;

    /**
     * Starts empty and is refilled by copying in setItems, so the caller's list is not kept.
     */
    List<OrderGoodsItemEntity> items;

    public OrderGoodsAdapter2(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public OrderGoodsItemEntity getEntity(int position) {
        return items.get(position);
    }

    public void setItems(List<OrderGoodsItemEntity> items) {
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
        // Every row returns id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderGoodsHolder holder;
        // Only a null convertView causes inflation; reused views must carry an OrderGoodsHolder
        // tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_item_goods_list_item_layout, null);
            holder = new OrderGoodsHolder();
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.item_order_goods_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_order_goods_name);
            convertView.setTag(holder);
        } else {
            holder = (OrderGoodsHolder) convertView.getTag();
        }
        OrderGoodsItemEntity entity = items.get(position);
        // The product image string is parsed as it is, with no suffix appended.
        holder.icon.setImageURI(Uri.parse(entity.getProduct_image()));
        holder.name.setText(entity.getProduct_name());
        return convertView;
    }

    class OrderGoodsHolder {
        public SimpleDraweeView icon;
        public TextView name;
    }
}
