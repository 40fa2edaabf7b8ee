/*
 * Backs a list of delivery addresses. setAddresses replaces the contents and refreshes the list.
 * getView reuses rows through AddressViewHolder tags and shows the default marker only for the
 * default address. Each row shows name and phone, then province, city, area and street joined with
 * no separators, and the divider is hidden under the last row. Each row's edit icon opens
 * AddressAddOrEditActivity with that row's address as the "data" extra.
 */
package com.lorlenex.seedmall.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.AddressEntity;
import com.lorlenex.seedmall.ui.activity.AddressAddOrEditActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {

    Context context;
    List<AddressEntity> addresses;

    public AddressAdapter(Context context) {
        this.context = context;
        // The adapter owns this list, and setAddresses copies into it, so later changes to the
        // caller's list stay hidden until it is set again.
        addresses = new ArrayList<AddressEntity>();
    }

    /**
     * There is no bounds check: a position outside 0 to getCount() - 1 throws.
     */
    public AddressEntity getAddress(int position) {
        return addresses.get(position);
    }

    public void setAddresses(List<AddressEntity> as) {
        addresses.clear();
        addresses.addAll(as);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;

        if (convertView == null) {
            holder = new AddressViewHolder();
            convertView = View.inflate(context, R.layout.item_address_list_layout, null);
            holder.defaultIcon = (ImageView) convertView.findViewById(R.id.item_address_is_default);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_address_title);
            holder.detailView = (TextView) convertView.findViewById(R.id.item_address_detail);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.item_address_edit);
            holder.dividerView = (ImageView) convertView.findViewById(R.id.item_address_line);
             
            // The holder is stored as the tag so a recycled row skips its findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        final AddressEntity address = addresses.get(position);
        // Both branches set visibility because a recycled row keeps the marker state of the
        // address it showed before.
        if (address.isDefault()) {
            holder.defaultIcon.setVisibility(View.VISIBLE);
        } else {
            holder.defaultIcon.setVisibility(View.GONE);
        }
        
        // A new listener is attached on every bind so the click opens this position's address, not
        // the one the recycled row showed before.
        holder.editIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(context, AddressAddOrEditActivity.class);
				intent.putExtra("data", address);
				context.startActivity(intent);
			}
		});
        
        holder.titleView.setText(address.getUsername() + "   " + address.getPhone());
        holder.detailView.setText(address.getProv() + address.getCity() + address.getArea() + address.getAddress());
        // With three addresses, only position 2 hides its divider.
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class AddressViewHolder {
        ImageView defaultIcon;
        TextView titleView;
        TextView detailView;
        ImageView editIcon;
        ImageView dividerView;
    }
}
