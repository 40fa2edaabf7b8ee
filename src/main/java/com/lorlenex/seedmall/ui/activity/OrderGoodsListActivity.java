/*
 * Shows a paged list of order goods for status 3, the appraise centre, or 4, after-sale.
 * OrderGoodsPresenter does the loading and calls back through the PagedListView methods here to
 * fill the adapter, toggle load-more and switch between the loading, empty and failure views.
 * Pull-to-refresh and the data request both call presenter.refresh, and scrolling to the end calls
 * loadCurrentPage.
 */
package com.lorlenex.seedmall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.OrderGoodsItemEntity;
import com.lorlenex.seedmall.presenter.OrderGoodsPresenter;
import com.lorlenex.seedmall.ui.adapter.OrderGoodsAdapter;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;
import com.lorlenex.seedmall.ui.widget.XListView;
import com.lorlenex.seedmall.view.PagedListView;

import java.util.List;

public class OrderGoodsListActivity extends CustomToolbarActivity implements PagedListView<OrderGoodsItemEntity>, XListView.OnXListViewListener {

    XListView listView;
    OrderGoodsAdapter adapter;
    OrderGoodsPresenter presenter;

    int status;

    /**
     * Status 3 picks the title in onCreate and is passed to both the presenter and the adapter.
     */
    public static void openAppraiseCenter(Context context){
        Intent intent=new Intent(context,OrderGoodsListActivity.class);
        intent.putExtra("status", 3);
        context.startActivity(intent);
    }

    public static void openAfterSale(Context context){
        Intent intent=new Intent(context,OrderGoodsListActivity.class);
        intent.putExtra("status", 4);
        context.startActivity(intent);
    }

    @Override
    public void showList(List<OrderGoodsItemEntity> results) {
        // An empty or null result shows the empty view but still goes to the adapter, so old rows
        // are replaced.
        if(results==null||results.isEmpty()){
            showRequestDataEmpty();
        }
        adapter.setItems(results);
    }

    @Override
    public void appendList(List<OrderGoodsItemEntity> result) {
        // Adds a further page after the rows already shown.
        adapter.appendItems(result);
    }

    @Override
    protected void onRequestDataClick() {
        presenter.refresh();
    }

    /**
     * Stops the pull header when a reply arrives.
     */
    @Override
    public void stopRefresh() {
        listView.stopRefresh();
    }

    /**
     * Load-more stays off until the first reply arrives.
     */
    @Override
    public void enableLoadMore() {
        listView.setPullLoadEnable(true);
    }

    @Override
    public void disableLoadMore() {
        listView.setPullLoadEnable(false);
    }

    @Override
    public void beginLoading() {
        showRequestDataLoading();
    }

    @Override
    public void initViews() {
        listView = (XListView) findViewById(R.id.appraise_listview);
        adapter = new OrderGoodsAdapter(this,status);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // Load-more starts off and is turned on only through enableLoadMore.
        listView.setPullLoadEnable(false);
        onRequestDataClick();
    }

    @Override
    public void initData() {

    }

    @Override
    public void stopLoadMore() {
        listView.stopLoadMore();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_list_layout);
        // A missing extra defaults to 3; any value other than 3 gets the after-sale title.
        status=getIntent().getIntExtra("status", 3);
        presenter=new OrderGoodsPresenter(this,status);
        if(status==3){
            setTitle("评价中心");
        }else{
            setTitle("售后");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told to unregister when this screen is destroyed.
        presenter.unregister();
    }

    @Override
    public void onLoadMore() {
        presenter.loadCurrentPage();
    }
}
