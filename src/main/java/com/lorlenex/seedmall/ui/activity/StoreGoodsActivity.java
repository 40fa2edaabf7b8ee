/*
 * Lists one store's goods in a grid. The store code and the title come from the intent,
 * GoodsPresenter loads the goods, and the DataView callbacks switch between the loading, failed,
 * empty and filled states. Tapping a cell opens GoodsDetailActivity with that goods passed as the
 * data extra.
 */
package com.lorlenex.seedmall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.GoodsEntity;
import com.lorlenex.seedmall.presenter.GoodsPresenter;
import com.lorlenex.seedmall.ui.adapter.GoodsAdapter2;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;
import com.lorlenex.seedmall.view.DataView;

import java.util.List;

/**
 * Goods of one store, from the "code" extra; the "name" extra is the title. A tap opens the
 * goods detail.
 */
public class StoreGoodsActivity extends CustomToolbarActivity implements DataView<List<GoodsEntity>>, AdapterView.OnItemClickListener {

    GridView gridView;
    GoodsAdapter2 adapter;
    GoodsPresenter presenter;

    String storeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_goods);
        storeCode = getIntent().getStringExtra("code");
        setTitle(getIntent().getStringExtra("name"));
        presenter = new GoodsPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is unregistered once the screen is destroyed.
        presenter.unregister();
    }

    @Override
    public void initViews() {
        gridView = (GridView) findViewById(R.id.store_goods_grid);
        adapter = new GoodsAdapter2(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // The first load reuses onRequestDataClick, so it and any reload request goods for the
        // code read in onCreate.
        onRequestDataClick();
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onRequestDataClick() {
        presenter.loadStoreGoods(storeCode);
    }

    @Override
    public void showItem(List<GoodsEntity> goods) {
        // A null list and an empty list both show the empty state, and in that case the adapter
        // keeps whatever goods it already held.
        if (goods == null || goods.isEmpty()) {
            showRequestDataEmpty();
        } else {
            adapter.setGoods(goods);
        }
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        // A GridView has no header rows, so the click position indexes the adapter's goods
        // directly.
        intent.putExtra("data", adapter.getGoods(position));
        startActivity(intent);
    }
}
