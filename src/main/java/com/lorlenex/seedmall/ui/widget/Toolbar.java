package com.lorlenex.seedmall.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorlenex.seedmall.R;

/**
 * 标题栏：左侧返回，中间标题，右侧操作按钮（调用setActionText后显示）
 */
public class Toolbar extends android.widget.Toolbar {
    private TextView mTitleView;
    private TextView mActionTextView;
    /**
     * The children that setOnClickListener reaches; their ids are the ones
     * CustomToolbarActivity.onClick switches on.
     */
    private View[] mClickableViews;

    public Toolbar(Context context) {
        // Built in code. The visible bar comes from R.layout.view_toolbar.
        super(context);
        // The inflated bar fills the whole toolbar, without the default start inset.
        setContentInsetsAbsolute(0, 0);
        setPadding(0, 0, 0, 0);
        // Attached to this toolbar, so the findViewById calls below find the inflated views.
        LayoutInflater.from(context).inflate(R.layout.view_toolbar, this, true);
        mTitleView = (TextView) findViewById(R.id.toolbar_title);
        mActionTextView = (TextView) findViewById(R.id.toolbar_action_tx);
        // Every id listed here must exist in view_toolbar; setOnClickListener calls each one.
        mClickableViews = new View[]{
                findViewById(R.id.toolbar_back_btn), findViewById(R.id.toolbar_back_tx),
                findViewById(R.id.toolbar_close_btn), findViewById(R.id.toolbar_close_tx),
                mTitleView,
                findViewById(R.id.toolbar_action_btn), mActionTextView};
    }

    /**
     * Shows the title in the centred title view instead of the framework's own title.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setActionText(CharSequence text) {
        mActionTextView.setText(text);
        // The action view appears only after its text has been set.
        mActionTextView.setVisibility(View.VISIBLE);
    }

    public void setActionText(int resId) {
        setActionText(getContext().getText(resId));
    }

    public TextView getActionTextView() {
        return mActionTextView;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener goes to these children only; the toolbar itself gets none.
        for (View view : mClickableViews) {
            view.setOnClickListener(listener);
        }
    }
}
