/*
 * Lists messages, showing each message's content as the row text plus an unread marker. setItems
 * replaces the adapter's list and addItems appends to it, and both notify observers. getView
 * reuses rows through a tagged holder and sets the marker on every bind.
 */
package com.lorlenex.seedmall.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    Context context;
    List<MessageEntity> items;

    public MessageAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public MessageEntity getEntity(int position) {
        return items.get(position);
    }

    public void setItems(List<MessageEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends after existing rows, so earlier positions keep their messages.
     */
    public void addItems(List<MessageEntity> items) {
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
        // Every row gets id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageHolder holder;
        // Only a null convertView is inflated; reused views must carry a MessageHolder tag.
        if (convertView == null) {
            holder = new MessageHolder();
            convertView = View.inflate(context, R.layout.item_msg_layout, null);
            holder.title = (TextView) convertView.findViewById(R.id.item_msg_title);
            holder.unread = (ImageView) convertView.findViewById(R.id.item_msg_unread);
            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }
        MessageEntity entity = items.get(position);

        holder.title.setText(entity.getContent());

        // The marker is hidden only when read_status is exactly 1, so any other value, such as 0
        // or 2, shows it. It is set on every bind, so a recycled row does not keep the state of an
        // earlier message.
        holder.unread.setVisibility(entity.getRead_status() == 1 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    class MessageHolder {
        TextView title;
        ImageView unread;
    }
}
