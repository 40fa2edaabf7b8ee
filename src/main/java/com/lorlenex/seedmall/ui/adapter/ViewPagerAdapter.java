/*
 * Pages through a fixed list of prebuilt views: the pager position indexes straight into the list,
 * and each view is its own page key.
 */
package com.lorlenex.seedmall.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 固定View列表的ViewPager适配器.
 * 
 */
public class ViewPagerAdapter extends PagerAdapter {
	private static final String TAG = ViewPagerAdapter.class.getName();

	// 界面列表
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		// The list is kept as given, and its size is the page count.
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 获得页卡
		View view = views.get(position);

		// If the view still has a parent, addView throws and the exception is swallowed, but the
		// same view is still returned as the page.
		try {
			container.addView(view);
		} catch (Exception e) {
			
		}
		return view;
	}

	/**
	 * The view is removed by looking up the position in the list, not by using the object passed
	 * in.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 删除页卡
		container.removeView(views.get(position)); // 删除页卡
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
