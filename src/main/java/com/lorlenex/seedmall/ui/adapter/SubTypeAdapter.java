/*
 * Backs a list of sub-categories, binding each item's cover image and name into a recycled row;
 * setItems swaps the whole list and refreshes the view.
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
import com.lorlenex.seedmall.entity.SubTypeItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SubTypeAdapter  extends BaseAdapter{
    List<SubTypeItemEntity> items;
    Context context;

    public SubTypeAdapter(Context context){
        items=new ArrayList<>();
        this.context=context;
    }
    public SubTypeItemEntity getItemAt(int index){
        return items.get(index);
    }



    /**
     * Copies the given elements into the adapter's own list; passing null throws from addAll.
     */
    public void setItems(List<SubTypeItemEntity> data){
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift when setItems changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubTypeViewHolder holder;
        // A new row is inflated only when there is no view to reuse; its holder is kept in the tag
        // so recycled rows skip the findViewById lookups.
        if(convertView==null){
            holder=new SubTypeViewHolder();
            convertView=View.inflate(context,R.layout.item_type_sublist_layout,null);
            holder.titleView=(TextView)convertView.findViewById(R.id.type_sublist_title);
            holder.icon=(SimpleDraweeView)convertView.findViewById(R.id.type_sublist_icon);
            convertView.setTag(holder);
        }else{
            holder=(SubTypeViewHolder)convertView.getTag();
        }
        SubTypeItemEntity type=items.get(position);
        // Image and title are set on every bind, overwriting what a recycled row showed before.
        holder.icon.setImageURI(Uri.parse(type.getCover()));
        holder.titleView.setText(type.getName());
        return convertView;
    }


    class SubTypeViewHolder{
        SimpleDraweeView icon;
        TextView titleView;
    }
}
