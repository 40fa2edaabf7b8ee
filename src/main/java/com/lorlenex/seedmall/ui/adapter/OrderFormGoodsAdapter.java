/*
 * Lists the cart goods on an order form, showing cover, name, unit price and quantity, with a
 * divider hidden under the last row. setItems replaces the private list and notifies observers.
 * getView reuses rows through a tagged holder.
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
import com.lorlenex.seedmall.entity.ShoppingCartGoodsEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderFormGoodsAdapter extends BaseAdapter {

    Context context;

    /**
     * Private and filled only through setItems, which copies the given elements.
     */
    private List<ShoppingCartGoodsEntity> items;

    public OrderFormGoodsAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public ShoppingCartGoodsEntity getEntity(int position) {
        return items.get(position);
    }

    public void setItems(List<ShoppingCartGoodsEntity> items) {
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
        // Uses the position as the id, so ids change when rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderFormGoodsHolder holder;
        // Only a null convertView is inflated; reused views must carry an OrderFormGoodsHolder
        // tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_form_goods_item_layout, null);
            holder = new OrderFormGoodsHolder();
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.item_order_form_goods_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_order_form_goods_name);
            holder.price = (TextView) convertView.findViewById(R.id.item_order_form_goods_price);
            holder.count = (TextView) convertView.findViewById(R.id.item_order_form_goods_count);
            holder.line = convertView.findViewById(R.id.item_order_form_goods_line);
            convertView.setTag(holder);
        } else {
            holder = (OrderFormGoodsHolder) convertView.getTag();
        }
        ShoppingCartGoodsEntity item = items.get(position);
        // The cover string is parsed as it is, with no size suffix appended.
        holder.icon.setImageURI(Uri.parse(item.getCover()));
        holder.name.setText(item.getName());
        // Prefixes the currency sign to init_price; toString throws if the price is null.
        holder.price.setText("￥" + item.getInit_price().toString());
        // Shows the quantity after a fixed label, so a count of 3 ends in "x3".
        holder.count.setText("数量x" + item.getCount());

        // Set in both branches so a recycled row that was last before gets its divider back when
        // it moves to the middle.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * The divider is held as a plain View because only its visibility is changed.
     */
    class OrderFormGoodsHolder {
        SimpleDraweeView icon;
        TextView name;
        TextView price;
        TextView count;
        View line;
    }
}
