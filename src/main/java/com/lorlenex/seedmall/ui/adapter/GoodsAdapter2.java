/*
 * Supplies goods tiles from an internal list that setGoods replaces, each tile showing cover, name
 * and factory-price text, with the cover sized to a square so that two fit side by side across the
 * screen.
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
import com.lorlenex.seedmall.ui.widget.DraweeUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter2 extends BaseAdapter {
    List<GoodsEntity> goods;
    Context context;
    int itemSize;

    public GoodsAdapter2(Context context){
        this.context=context;
        // Screen width minus three dp_20 gaps, split in two: at 1080px wide with dp_20 at 60px,
        // (1080 - 180) / 2 = 450px per cover side.
        itemSize=(context.getResources().getDisplayMetrics().widthPixels-
                context.getResources().getDimensionPixelSize(R.dimen.dp_20)*3)/2;
        goods=new ArrayList<>();
    }
    public GoodsEntity getGoods(int position){
        return goods.get(position);
    }
    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not shown until setGoods is called again; a null list throws from addAll.
     */
    public void setGoods(List<GoodsEntity> data){
        goods.clear();
        goods.addAll(data);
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
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        if(convertView==null){
            holder=new GoodsViewHolder();
            convertView= View.inflate(context, R.layout.item_store_goods_layout,null);
            holder.nameView=(TextView)convertView.findViewById(R.id.item_store_goods_name);
            holder.icon=(SimpleDraweeView)convertView.findViewById(R.id.item_store_goods_icon);
            holder.priceView=(TextView)convertView.findViewById(R.id.item_store_goods_price);
            // Sizing and the default drawee hierarchy are applied only when a row is inflated;
            // recycled rows keep them.
            ViewGroup.LayoutParams iconParams=holder.icon.getLayoutParams();
            iconParams.width=itemSize;
            iconParams.height=itemSize;
            convertView.setTag(holder);
            DraweeUtil.applyDefaultHierarchy(context, holder.icon);
        }else{
            holder=(GoodsViewHolder)convertView.getTag();
        }

        GoodsEntity data=goods.get(position);
        holder.icon.setImageURI(Uri.parse(data.getCover()));
        holder.nameView.setText(data.getName());
        holder.priceView.setText("出厂价￥"+data.getInit_price().toString());
        return convertView;
    }

    class GoodsViewHolder{
        SimpleDraweeView icon;
        TextView nameView;
        TextView priceView;
    }
}
