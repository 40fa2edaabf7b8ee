/*
 * Lists the goods the user follows and opens a goods detail screen for a tapped item. The list
 * request is sent from onCreate. Its answer arrives as FollowedGoodsListEvent on the main thread,
 * which fills the adapter and switches between the loaded, empty and failed states.
 */
package com.lorlenex.seedmall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.GoodsController;
import com.lorlenex.seedmall.entity.GoodsEntity;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.FollowedGoodsListEvent;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.ui.adapter.GoodsAdapter;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;
import com.lorlenex.seedmall.ui.widget.XListView;


public class FollowListActivity extends CustomToolbarActivity implements AdapterView.OnItemClickListener {
    XListView listView;
    GoodsAdapter adapter;

    @Override
    protected void onRequestDataClick() {
        GoodsController.getCollectedList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);
        setTitle("商品关注");

        EventBus.getDefault().register(this);
        // Sent right after event-bus registration, so the result event cannot arrive before this
        // activity listens.
        onRequestDataClick();
        showRequestDataLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        listView = (XListView) findViewById(R.id.home_listview);

        adapter = new GoodsAdapter(this);
        listView.setAdapter(adapter);

        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        listView.setOnItemClickListener(this);
    }

    private void openGoodsDetail(GoodsEntity goods) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("data", goods);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted so that position indexes the adapter's goods. Header taps
        // give a negative value and are ignored.
        position -= listView.getHeaderViewsCount();
        if (position >= 0) {
            final GoodsEntity goods = adapter.getGoods(position);
            openGoodsDetail(goods);
        }
    }

    public void onEventMainThread(FollowedGoodsListEvent event) {
        if (event.state == DataEvent.SUCC) {
            // The adapter receives the data even when it is null or empty, and the empty state is
            // then shown instead of the list.
            adapter.setGoods(event.data);
            if (event.data == null || event.data.isEmpty()) {
                showRequestDataEmpty();
            } else {
                hideRequestData();
            }
        } else {
            ToastUtils.showToast(this, "获取关注列表失败");
            showRequestDataFailed();
        }
    }
}
