/*
 * Lists point-change records, where each row shows a note and a signed delta, and a divider is
 * hidden on the last row. setItems replaces the adapter's own list and addItems appends to it, and
 * both notify observers. getView inflates a row or reuses one through its tagged holder, then
 * binds the row.
 */
package com.lorlenex.seedmall.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.IntegralRecordEntity;

import java.util.ArrayList;
import java.util.List;

public class IntegralRecordAdapter extends BaseAdapter {

    Context context;

    List<IntegralRecordEntity> items;

    public IntegralRecordAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Throws for a position outside 0 to getCount()-1, as getView does for the same index.
     */
    public IntegralRecordEntity getEntity(int position) {
        return items.get(position);
    }

    public void setItems(List<IntegralRecordEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<IntegralRecordEntity> items) {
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
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralRecordHolder holder;
        // Only a null convertView causes inflation, so any reused view must carry the holder set
        // below.
        if (convertView == null) {
            holder = new IntegralRecordHolder();
            convertView = View.inflate(context, R.layout.item_integral_records_layout, null);
            holder.title = (TextView) convertView.findViewById(R.id.integral_record_title);
            holder.desc = (TextView) convertView.findViewById(R.id.integral_record_desc);
            holder.line = (ImageView) convertView.findViewById(R.id.integral_record_line);
            convertView.setTag(holder);
        } else {
            holder = (IntegralRecordHolder) convertView.getTag();
        }
        IntegralRecordEntity entity = items.get(position);
        holder.title.setText(entity.getNote());

        // Positive deltas get an explicit plus sign, so 5 shows "+5". Zero and negative deltas
        // show as they are, so 0 shows "0" and -3 shows "-3".
        holder.desc.setText(entity.getDelta() > 0 ? "+" + entity.getDelta() : entity.getDelta() + "");

        // Visibility is set in both branches because a recycled row that was last may now sit in
        // the middle, and the reverse.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class IntegralRecordHolder {
        TextView title;
        TextView desc;
        ImageView line;
    }
}
