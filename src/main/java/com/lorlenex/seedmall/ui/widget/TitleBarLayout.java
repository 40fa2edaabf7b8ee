/*
 * Assembles a screen root in code: a full-size RelativeLayout with the common background, the
 * inflated content pushed down by the title bar height, and a Toolbar of that height added on top.
 * The constructor's order matters. The height must be read before the content margin and the
 * toolbar size use it, and the root must exist before either child is added. Callers take the
 * finished tree from getRootLayout and the toolbar from getToolbar.
 */
package com.lorlenex.seedmall.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorlenex.seedmall.R;

public class TitleBarLayout {
    private Context mContext;
    RelativeLayout mRootLayout;
    Toolbar mToolbar;
    //navigate bar height
    int mTitleBarHeight = 0;
    View mContentView;

    public TitleBarLayout(Context context, int layoutId) {
        this.mContext = context;
        mTitleBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        createRootLayout();
        inflateContent(layoutId);
        initListeners();
        createToolbar();
    }

    /**
     * set layout resource
     */
    private void inflateContent(int layoutId) {
        // Inflating with a null parent drops the layout's own root params; contentParam supplies
        // full size instead, and its top margin leaves room for the toolbar.
        mContentView = LayoutInflater.from(mContext).inflate(layoutId, null);
        RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentParam.topMargin = mTitleBarHeight;
        mRootLayout.addView(mContentView,contentParam);
    }

    /**
     * create root view
     */
    private void createRootLayout() {
        mRootLayout = new RelativeLayout(mContext);
        mRootLayout.setBackgroundResource(R.color.common_bg);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRootLayout.setLayoutParams(layoutParams);
    }

    private void createToolbar()  {
        mToolbar = new Toolbar(mContext);
        RelativeLayout.LayoutParams titlebarParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mTitleBarHeight);
        // It is added after the content, so within the RelativeLayout the toolbar is drawn over
        // it.
        mRootLayout.addView(mToolbar, titlebarParam);
    }


    /**
     * installation events
     */
    private void initListeners() {

    }

    public ViewGroup getRootLayout() {
        return mRootLayout;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }
}
