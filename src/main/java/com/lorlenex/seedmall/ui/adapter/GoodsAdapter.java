/*
 * Backs a product list. setGoods replaces the contents and refreshes the list. getView reuses rows
 * through GoodsViewHolder tags. Each row shows the cover, the name, the market and factory prices
 * after labels that read "market price ¥" and "factory price ¥", the merchant name and the comment
 * count. When showTime is set, the update time follows the merchant name.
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
import com.lorlenex.seedmall.entity.GoodsEntity;
import com.lorlenex.seedmall.ui.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

    Context context;
    List<GoodsEntity> goods;
    /**
     * Starts false and is set nowhere in this class; a change takes effect on rows bound after it.
     */
    boolean showTime = false;

    public GoodsAdapter(Context context) {
        this.context = context;
        goods = new ArrayList<GoodsEntity>();
    }

    public GoodsEntity getGoods(int position) {
        return goods.get(position);
    }

    /**
     * The given list is copied into the adapter's own list, not kept.
     */
    public void setGoods(List<GoodsEntity> gs) {
        goods.clear();
        goods.addAll(gs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return getGoods(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_layout, null);
            holder = new GoodsViewHolder();
            holder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.item_home_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_home_title);
            holder.marketPriceView = (TextView) convertView.findViewById(R.id.item_home_market_price);
            holder.initPriceView = (CustomTextView) convertView.findViewById(R.id.item_home_init_price);
            holder.descView = (TextView) convertView.findViewById(R.id.item_home_desc);
            holder.reviewView = (TextView) convertView.findViewById(R.id.item_home_review);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        GoodsEntity item = goods.get(position);
        holder.coverView.setImageURI(Uri.parse(item.getCover()));
        holder.titleView.setText(item.getName());
        // The price text is the label followed by the price object's toString.
        holder.marketPriceView.setText("市场价￥" + item.getMarket_price().toString());
        holder.initPriceView.setText("出厂价￥" + item.getInit_price().toString());
        if (showTime) {
            // With showTime on, the text reads the merchant name, a space, a bar, a space, then
            // the update time.
            holder.descView.setText(item.getMerchant_name() + " | " + item.getUpdated_at());
        } else {
            holder.descView.setText(item.getMerchant_name());
        }
        // String.valueOf stops setText from treating the count as a resource id.
        holder.reviewView.setText(String.valueOf(item.getComment_count()));

        return convertView;
    }

    class GoodsViewHolder {
        SimpleDraweeView coverView;
        TextView titleView;
        TextView marketPriceView;
        CustomTextView initPriceView;
        TextView descView;
        TextView reviewView;
    }
}
