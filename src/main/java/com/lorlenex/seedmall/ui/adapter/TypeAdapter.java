/*
 * Backs a category list where one row, selectedPosition, is drawn as selected; setSelectedPosition
 * and setItems change the state and ask the list to redraw. Each bind sets the row's selected and
 * enabled flags and its title.
 */
package com.lorlenex.seedmall.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.TypeItemEntity;
import com.lorlenex.seedmall.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends BaseAdapter {
    List<TypeItemEntity> items;
    /**
     * Starts at 0, so the first row is highlighted before any selection; a value outside the list
     * just highlights no row.
     */
    int  selectedPosition=0;
    Context context;
    public TypeAdapter(Context context) {
        items=new ArrayList<>();
        this.context=context;
    }

    public void setSelectedPosition(int position){
        this.selectedPosition=position;
        notifyDataSetChanged();
    }

    public void setItems(List<TypeItemEntity> data){
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }
    public TypeItemEntity getItemAt(int index){
        return items.get(index);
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder holder;
        if(convertView==null){
            holder=new TypeViewHolder();
            convertView=View.inflate(context,R.layout.item_type_list_layout,null);
            // The state-based background is set only at inflate time; recycled rows keep it.
            convertView.setBackgroundResource(R.drawable.type_list_item_bg_selcetor);
            holder.titleView=(TextView)convertView.findViewById(R.id.type_list_title);
            convertView.setTag(holder);
        }else{
            holder=(TypeViewHolder)convertView.getTag();
        }

        TypeItemEntity item=items.get(position);
        // Both flags are written on every bind because recycled views keep the state of the row
        // they showed before; the selected row is marked selected and disabled, all others
        // unselected and enabled.
        if(position==selectedPosition){
            convertView.setSelected(true);
            convertView.setEnabled(false);
        }else{
            convertView.setSelected(false);
            convertView.setEnabled(true);
        }

        holder.titleView.setText(item.getName());
        Logger.logInfo("xxxxxxx", "xxxxxx position::" + position + " " + selectedPosition);
        return convertView;
    }

    class TypeViewHolder{
        TextView titleView;
    }
}
