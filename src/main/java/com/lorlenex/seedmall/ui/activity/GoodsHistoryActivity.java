/*
 * Lists the goods recorded under the "goods.realm" name, which GoodsDetailActivity.saveToHistory
 * writes. Tapping a row opens that product's detail screen. The toolbar action clears the whole
 * list after the user confirms, then empties the adapter directly.
 */
package com.lorlenex.seedmall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.GoodsEntity;
import com.lorlenex.seedmall.ui.adapter.GoodsAdapter;
import com.lorlenex.seedmall.ui.dialog.AlertDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;
import com.lorlenex.seedmall.ui.widget.XListView;

import io.realm.k;
import io.realm.r;

import java.util.Collections;

public class GoodsHistoryActivity extends CustomToolbarActivity implements AdapterView.OnItemClickListener {
    XListView listView;

    GoodsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_history);
        setTitle("浏览记录");

        setActionText("清空");
    }

    @Override
    public void initViews() {
        listView = (XListView) findViewById(R.id.home_listview);
        adapter = new GoodsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // disable PullLoad & PullFresh
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        io.realm.h realm = io.realm.h.b(new k.a_2(this).a("goods.realm").a());
        r results = realm.a(GoodsEntity.class).a();
        adapter.setGoods(results);
    }

    @Override
    public void initData() {

    }

    private void openDetail(GoodsEntity goodsInfo) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);

        // A plain GoodsEntity copy goes into the intent. Because a "data" extra is present, the
        // detail screen saves this copy back to history as soon as it opens.
        GoodsEntity goodsCopy = new GoodsEntity();
        goodsCopy.copy(goodsInfo);
        intent.putExtra("data", goodsCopy);

        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows, so taps on headers give a negative offset and are
        // ignored.
        int offset = position - listView.getHeaderViewsCount();
        if (offset >= 0) {
            GoodsEntity goodsInfo = adapter.getGoods(offset);
            openDetail(goodsInfo);
        }
    }

    @Override
    protected void onToolbarActionClick() {
        // The confirmation dialog appears only when there is something to clear.
        if (adapter.getCount() > 0) {
            final AlertDialog dialog = new AlertDialog(this);
            dialog.setTitleText("清除所有的浏览记录？");
            dialog.setCancelButton("取消", null);
            dialog.setOkButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearHistory();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void clearHistory() {
        io.realm.h realm = io.realm.h.b(new k.a_2(this).a("goods.realm").a());
        final r results = realm.a(GoodsEntity.class).a();
        realm.a(new io.realm.h.a_2() {
            @Override
            public void a(io.realm.h realm) {
                results.e();
                results.c();
                results.b();
            }
        });

        // An empty list is set right away, so the screen clears without querying the store again.
        adapter.setGoods(Collections.<GoodsEntity>emptyList());
    }
}
