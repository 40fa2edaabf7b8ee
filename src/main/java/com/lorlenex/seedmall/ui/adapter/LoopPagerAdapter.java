/*
 * Base pager adapter that makes a list of two or more items appear endless. getCount then reports
 * Integer.MAX_VALUE, and instantiateItem folds the pager position back onto the real list before
 * asking the subclass's createView for the page. With zero or one item the count is the real size,
 * so positions are not wrapped.
 */
package com.lorlenex.seedmall.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class LoopPagerAdapter<E> extends PagerAdapter {

    private List<E> items = new ArrayList<E>();

    @Override
    public int getCount() {
        final int count = getRealCount();
        // Example: three items give Integer.MAX_VALUE, and pager position 7 maps to 7 % 3 = 1.
        return count < 2 ? count : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int pos = position % getRealCount();
        // Java's remainder keeps the sign, so with three items a position of -1 gives -1, which is
        // shifted to 2.
        pos = pos < 0 ? getRealCount() + pos : pos;
        View view = createView(container, pos);
        // A null view is neither added nor removed, since destroyItem skips null.
        if (view == null) return null;

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public abstract View createView(ViewGroup container, int position);

    public E getItemAt(int position) {
        return (position < items.size() && items != null) ? items.get(position) : null;
    }

    public int getRealCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * The given list itself is kept, not a copy. Passing null empties the current list instead.
     */
    public void setItems(List<E> items) {
        if (items != null) {
            this.items = items;
        } else if (this.items != null){
            this.items.clear();
        }
        
        this.notifyDataSetChanged();
    }
}
