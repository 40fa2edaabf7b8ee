/*
 * Exposes an array's elements as text rows for the b_2 superclass, with
 * select_dialog_item_material as the row layout. a() returns the element count and a(int) returns
 * one element's text.
 */
package com.lorlenex.seedmall.ui.adapter;

import android.content.Context;

import com.lorlenex.seedmall.R;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class SelectWheelAdapter<T> extends kankan.wheel.widget.a.b_2 {
    // items
    private T items[];
    
    public SelectWheelAdapter(Context context, T items[]) {
        super(context, R.layout.select_dialog_item_material);
        
        // The array is stored as given, not copied.
        this.items = items;
    }

	@Override
	public int a() {
        return items.length;
    }
    
    @Override
    public CharSequence a(int index) {
        // An out-of-range index returns null: with three elements, index 3 gives null.
        // CharSequence elements are returned as they are, and any other element through toString.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }
}
