/*
 * Shows a list of messages, where each row binds the title, content and creation time into a
 * cached holder. Only setItems changes the data; it replaces the whole list and notifies observers
 * so the rows redraw.
 */
package com.lorlenex.seedmall.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class KefuMessageAdapter extends BaseAdapter {

    Context context;
    /**
     * Owned by the adapter; setItems copies elements into it and does not keep the caller's list.
     */
    List<MessageEntity> items;

    public KefuMessageAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public MessageEntity getEntity(int position) {
        return items.get(position);
    }

    public void setItems(List<MessageEntity> items) {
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
        // Returns 0 for every row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KefuMessageHolder holder;
        // Inflation happens only when convertView is null; otherwise the view's tag must be a
        // KefuMessageHolder.
        if (convertView == null) {
            holder = new KefuMessageHolder();
            convertView = View.inflate(context, R.layout.item_msg_kefu_layout, null);
            holder.title = (TextView) convertView.findViewById(R.id.msg_kefu_title);
            holder.last = (TextView) convertView.findViewById(R.id.msg_kefu_last);
            holder.time = (TextView) convertView.findViewById(R.id.msg_kefu_time);
            convertView.setTag(holder);
        } else {
            holder = (KefuMessageHolder) convertView.getTag();
        }
        MessageEntity entity = items.get(position);
        holder.title.setText(entity.getTitle());
        // The message content goes into the view held as last, below the title.
        holder.last.setText(entity.getContent());
        holder.time.setText(entity.getCreated_at());
        return convertView;
    }

    class KefuMessageHolder {
        TextView title;
        TextView last;
        TextView time;
    }
}
