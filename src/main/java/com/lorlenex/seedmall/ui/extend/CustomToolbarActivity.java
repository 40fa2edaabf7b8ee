/*
 * Activity base that wraps a subclass layout in a TitleBarLayout and routes clicks by view id:
 * toolbar back, close, title and action, plus a full-screen request-data overlay. The overlay is
 * inflated on first use and placed below the title bar. It moves between loading, failed, empty
 * and hidden states. Only the failed state accepts taps: a tap calls onRequestDataClick and
 * switches the overlay back to loading.
 */
package com.lorlenex.seedmall.ui.extend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.ui.widget.Toolbar;
import com.lorlenex.seedmall.ui.widget.TitleBarLayout;

public abstract class CustomToolbarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only by setContentView(int). setTitle, setActionText, getContentLayout and getToolbar
     * dereference these, so that call must come first.
     */
    private TitleBarLayout toolbarLayout;
    private Toolbar toolbar;
    /**
     * The overlay and its two children are created together on the first showRequestDataLoading.
     * Until then the failed, empty and hide methods do nothing.
     */
    View requestDataView;
    ProgressBar requestDataProgress;
    TextView requestDataState;

    private void addRequestDataView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // The top margin equal to the title bar height keeps the toolbar visible above the
        // overlay.
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        // Removing before adding avoids addView throwing for a view that already has a parent, and
        // makes the overlay the topmost child again.
        getContentLayout().removeView(requestDataView);
        getContentLayout().addView(requestDataView, params);
    }

    public void setActionText(CharSequence text) {
        toolbar.setActionText(text);
    }

    public void setActionTextRes(int id) {
        toolbar.setActionText(id);
    }

    protected void onRequestDataClick() {
        // subclasses may override
    }

    protected void onToolbarActionClick() {
        // subclasses may override
    }

    @Override
    public void onBackPressed() {
        // Fragment back stack entries are popped first. With none left, the activity finishes only
        // when it is not the task root, so back does nothing on the root.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (!isTaskRoot()) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_btn:
            case R.id.toolbar_back_tx:
                onBackPressed();
                break;
            case R.id.toolbar_close_btn:
            case R.id.toolbar_close_tx:
                finish();
                break;
            case R.id.toolbar_title:
                onToolbarTitleClick();
                break;
            case R.id.toolbar_action_btn:
            case R.id.toolbar_action_tx:
                onToolbarActionClick();
                break;
            // After the subclass retry hook, the overlay returns to loading, which also drops its
            // click listener so repeated taps are ignored.
            case R.id.request_data_view:
                onRequestDataClick();
                showRequestDataLoading();
                break;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        toolbarLayout = new TitleBarLayout(this, layoutResID);
        toolbar = toolbarLayout.getToolbar();
        // Calls the View overload, so there is no recursion back into this method.
        setContentView(toolbarLayout.getRootLayout());
        // The activity handles the toolbar's clicks through onClick.
        toolbar.setOnClickListener(this);
        setActionBar(toolbar);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        toolbar.setTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        toolbar.setTitle(title);
    }

    public ViewGroup getContentLayout() {
        return toolbarLayout.getRootLayout();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void onToolbarTitleClick() {
        // subclasses may override
    }

    protected void showRequestDataLoading() {
        if (requestDataView == null) {
            requestDataView = View.inflate(this, R.layout.view_request_data_layout, null);
            requestDataProgress = (ProgressBar) requestDataView.findViewById(R.id.request_data_progressBar);
            requestDataState = (TextView) requestDataView.findViewById(R.id.request_data_state);
        }
        // The loading state takes no taps; only showRequestDataFailed sets a listener again.
        requestDataView.setOnClickListener(null);
        requestDataProgress.setVisibility(View.VISIBLE);
        requestDataState.setText("正在获取数据...");
        addRequestDataView();
    }

    protected void showRequestDataFailed() {
        // Changes the overlay's contents in place without re-adding it. After hideRequestData,
        // nothing becomes visible.
        if (requestDataView != null) {
            requestDataProgress.setVisibility(View.INVISIBLE);
            requestDataState.setText("获取数据失败，点击重新获取");
            requestDataView.setOnClickListener(this);
        }
    }

    protected void showRequestDataEmpty() {
        if (requestDataView != null) {
            // Unlike the failed state, the empty state re-adds the overlay, so it appears even
            // after hideRequestData.
            addRequestDataView();
            requestDataProgress.setVisibility(View.INVISIBLE);
            requestDataState.setText("暂无数据");
            requestDataView.setOnClickListener(null);
        }
    }

    protected void hideRequestData() {
        if (requestDataView != null) {
            requestDataView.setOnClickListener(null);
            getContentLayout().removeView(requestDataView);
        }
    }
}
