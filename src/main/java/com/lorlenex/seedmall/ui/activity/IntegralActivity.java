/*
 * Shows the user's points balance and a pull-to-refresh list of points records, driven by
 * IntegralPresenter through the IntegralView callbacks. initViews wires the list and starts the
 * first load. The presenter then calls back to fill the balance, to replace or append rows, to
 * switch load-more on or off and to show the loading, failed or finished states. Pull-down calls
 * presenter.refresh and pull-up calls presenter.loadCurrentPage; the paging state lives in the
 * presenter.
 */
package com.lorlenex.seedmall.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.IntegralInfoEntity;
import com.lorlenex.seedmall.entity.IntegralRecordEntity;
import com.lorlenex.seedmall.presenter.IntegralPresenter;
import com.lorlenex.seedmall.ui.adapter.IntegralRecordAdapter;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;
import com.lorlenex.seedmall.ui.widget.XListView;
import com.lorlenex.seedmall.view.IntegralView;

import java.util.List;

/**
 * The user's available points and the paged list of points records.
 */
public class IntegralActivity extends CustomToolbarActivity implements IntegralView, XListView.OnXListViewListener {

    TextView avalibleView;
    XListView listView;
    IntegralRecordAdapter adapter;
    IntegralPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        setTitle("我的积分");
        presenter = new IntegralPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is unregistered once the screen is destroyed.
        presenter.unregister();
    }

    @Override
    public void initViews() {
        avalibleView = (TextView) findViewById(R.id.integral_avalible);
        listView = (XListView) findViewById(R.id.integral_listview);
        adapter = new IntegralRecordAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // Pull-up loading stays off until the presenter calls enableLoadMore.
        listView.setPullLoadEnable(false);
        // The first load reuses onRequestDataClick, so it and any later call of that override
        // request the same data.
        onRequestDataClick();
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onRequestDataClick() {
        presenter.loadIntegralInfo();
    }

    @Override
    public void showIntegralInfo(IntegralInfoEntity info) {
        // String.valueOf keeps a numeric balance from reaching setText(int), which would treat it
        // as a resource id.
        avalibleView.setText(String.valueOf(info.getAvalible()));
    }

    @Override
    public void showList(List<IntegralRecordEntity> results) {
        // setItems replaces all rows, while appendList adds the next page after the existing ones.
        adapter.setItems(results);
    }

    @Override
    public void appendList(List<IntegralRecordEntity> results) {
        adapter.addItems(results);
    }

    @Override
    public void stopRefresh() {
        listView.stopRefresh();
    }

    @Override
    public void enableLoadMore() {
        listView.setPullLoadEnable(true);
    }

    @Override
    public void disableLoadMore() {
        listView.setPullLoadEnable(false);
    }

    @Override
    public void stopLoadMore() {
        listView.stopLoadMore();
    }

    @Override
    public void beginLoading() {
        showRequestDataLoading();
    }

    @Override
    public void endLoading() {
        hideRequestData();
    }

    @Override
    public void showError() {
        showRequestDataFailed();
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void onLoadMore() {
        // Pull-up only asks the presenter; this screen keeps no page number of its own.
        presenter.loadCurrentPage();
    }
}
