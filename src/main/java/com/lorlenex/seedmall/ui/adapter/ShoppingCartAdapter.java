/*
 * Renders cart rows with a selection checkbox, image, name, price, count, and minus and plus
 * buttons. The adapter does not write to its entities. The checkbox and buttons call the
 * ShoppingCart singleton with the goods id, and clicks and long clicks on a row post a
 * ShoppingcartGoodsClickEvent on the default EventBus. The bound values change on screen only
 * after setItems runs with new data. Listeners are attached again on every bind, so a recycled
 * view acts on the goods it now shows.
 */
package com.lorlenex.seedmall.ui.adapter;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.ShoppingCartGoodsEntity;
import com.lorlenex.seedmall.event.ShoppingcartGoodsClickEvent;
import com.lorlenex.seedmall.notification.ShoppingCart;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {

    Context context;

    private List<ShoppingCartGoodsEntity> items;

    public ShoppingCartAdapter(Context context) {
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
        // Uses the position as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShoppingCartHolder holder;
        // Only a null convertView is inflated; reused views must carry a ShoppingCartHolder tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shoppingcart_layout, null);
            holder = new ShoppingCartHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_shoppingcart_selected_checkBox);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.item_shoppingcart_img);
            holder.title = (TextView) convertView.findViewById(R.id.item_shoppingcart_title);
            holder.price = (TextView) convertView.findViewById(R.id.item_shoppingcart_price);
            holder.removeButton = (ImageView) convertView.findViewById(R.id.item_shoppingcart_goods_num_remove);
            holder.addButton = (ImageView) convertView.findViewById(R.id.item_shoppingcart_goods_num_add);
            holder.count = (TextView) convertView.findViewById(R.id.item_shoppingcart_goods_num_count);
            holder.line = convertView.findViewById(R.id.item_shoppingcart_line);
            convertView.setTag(holder);
        } else {
            holder = (ShoppingCartHolder) convertView.getTag();
        }
        final ShoppingCartGoodsEntity goods = items.get(position);
        holder.image.setImageURI(Uri.parse(goods.getCover()));
        holder.title.setText(goods.getName());
        holder.price.setText(goods.getInit_price().toString());
        holder.count.setText(String.valueOf(goods.getCount()));
        // setChecked comes before the click listener is attached and fires no click, so binding
        // does not trigger a selection change.
        holder.checkBox.setChecked(goods.isHasSelected());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the entity's stored flag rather than reading the
                // checkbox's new state; the two agree while the entity still matches what was
                // bound.
                boolean selected = !goods.isHasSelected();
                ShoppingCart.getInstance().setSelected(goods.getId(), selected);
            }
        });
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = goods.getCount();
                // A decrease is requested only while the stored count is above 1, so tapping at
                // count 1 does nothing.
                if (count > 1) {
                    count--;
                    ShoppingCart.getInstance().decreaseCount(goods.getId(), 1);
                }
            }
        });
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = goods.getCount();
                // An increase is requested only while the stored count is below 999, so tapping at
                // 999 does nothing and tapping at 998 sends one change of 1.
                if (count < 999) {
                    count++;
                    ShoppingCart.getInstance().changeCount(goods.getId(), 1);
                }
            }
        });

        // Set in both branches so a recycled row gets the right divider state for its new
        // position.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // 100 = click, 101 = long click
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the tapped goods to EventBus subscribers, tagged with the click action
                // constant.
                EventBus.getDefault().post(new ShoppingcartGoodsClickEvent(goods, ShoppingcartGoodsClickEvent.ACTION_CLICK));
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new ShoppingcartGoodsClickEvent(goods, ShoppingcartGoodsClickEvent.ACTION_LONG_CLICK));
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });

        return convertView;
    }

    class ShoppingCartHolder {
        CheckBox checkBox;
        SimpleDraweeView image;
        TextView title;
        TextView price;
        ImageView removeButton;
        ImageView addButton;
        TextView count;
        View line;
    }
}
