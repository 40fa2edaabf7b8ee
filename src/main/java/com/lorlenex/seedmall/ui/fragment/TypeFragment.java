/*
 * Two-level category browser. TypeListPresenter delivers the category list to this fragment
 * through its DataView methods; picking a category on the left fills the sub-category grid, and a
 * tap on a sub-category swaps the grid for a goods list that SubTypeGoodsPresenter fills through
 * the separate goodsView. The grid and the goods list share the right side, one visible at a time,
 * and a tap on a goods row opens GoodsDetailActivity. Both presenters are created in loadData and
 * released in onDestroy.
 */
package com.lorlenex.seedmall.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.GoodsEntity;
import com.lorlenex.seedmall.entity.SubTypeItemEntity;
import com.lorlenex.seedmall.entity.TypeItemEntity;
import com.lorlenex.seedmall.presenter.SubTypeGoodsPresenter;
import com.lorlenex.seedmall.presenter.TypeListPresenter;
import com.lorlenex.seedmall.ui.activity.GoodsDetailActivity;
import com.lorlenex.seedmall.ui.adapter.GoodsAdapter;
import com.lorlenex.seedmall.ui.adapter.SubTypeAdapter;
import com.lorlenex.seedmall.ui.adapter.TypeAdapter;
import com.lorlenex.seedmall.ui.extend.BaseFragment;
import com.lorlenex.seedmall.view.DataView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类：左边是分类，右边是所选分类的子分类；点子分类显示它的商品，点商品进详情
 */
public class TypeFragment extends BaseFragment implements DataView<List<TypeItemEntity>>, AdapterView.OnItemClickListener {

    ListView typeListView;
    GridView subTypeGridView;
    ListView goodsListView;

    TypeAdapter typeAdapter;
    SubTypeAdapter subTypeAdapter;
    GoodsAdapter goodsAdapter;

    TypeListPresenter typePresenter;
    SubTypeGoodsPresenter goodsPresenter;

    // The goods presenter needs a view of another type than the categories
    DataView<List<GoodsEntity>> goodsView = new DataView<List<GoodsEntity>>() {
        @Override
        public void showItem(List<GoodsEntity> goods) {
            // Replaces the adapter's goods with the delivered list; beginLoading and endLoading do
            // nothing.
            goodsAdapter.setGoods(goods);
        }

        @Override
        public void beginLoading() {
        }

        @Override
        public void endLoading() {
        }

        @Override
        public void showError() {
            showToast("获取商品失败");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type;
    }

    @Override
    protected void initViews() {
        typeListView = (ListView) findViewById(R.id.type_listview);
        subTypeGridView = (GridView) findViewById(R.id.type_sub_gridview);
        goodsListView = (ListView) findViewById(R.id.type_goods_listview);

        typeAdapter = new TypeAdapter(getActivity());
        subTypeAdapter = new SubTypeAdapter(getActivity());
        goodsAdapter = new GoodsAdapter(getActivity());
        typeListView.setAdapter(typeAdapter);
        subTypeGridView.setAdapter(subTypeAdapter);
        goodsListView.setAdapter(goodsAdapter);
    }

    @Override
    protected void bindListeners() {
        typeListView.setOnItemClickListener(this);
        subTypeGridView.setOnItemClickListener(this);
        goodsListView.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {
        // Presenters are built after initViews has made the adapters that their callbacks fill;
        // onDestroy needs both to exist.
        typePresenter = new TypeListPresenter(this);
        goodsPresenter = new SubTypeGoodsPresenter(goodsView);
        typePresenter.loadTypes();
    }

    @Override
    public String getTitle() {
        return "分类";
    }

    private void showSubTypes(int position) {
        // Marks the category selected and shows its sub_list; a null list becomes empty so the
        // grid clears instead of keeping the previous category's items. It also switches back from
        // goods to the grid.
        typeAdapter.setSelectedPosition(position);
        List<SubTypeItemEntity> subTypes = typeAdapter.getItemAt(position).getSub_list();
        subTypeAdapter.setItems(subTypes == null ? new ArrayList<SubTypeItemEntity>() : subTypes);
        subTypeGridView.setVisibility(View.VISIBLE);
        goodsListView.setVisibility(View.GONE);
    }

    private void showSubTypeGoods(SubTypeItemEntity subType) {
        // The goods list is emptied first so goods of the previously chosen sub-category do not
        // show while the new ones load.
        goodsAdapter.setGoods(new ArrayList<GoodsEntity>());
        goodsListView.setVisibility(View.VISIBLE);
        subTypeGridView.setVisibility(View.GONE);
        goodsPresenter.loadSubTypeGoods(subType.getCode());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves all three views and the parent picks the level; anything not the
        // category list or the grid is the goods list.
        if (parent == typeListView) {
            showSubTypes(position);
        } else if (parent == subTypeGridView) {
            showSubTypeGoods(subTypeAdapter.getItemAt(position));
        } else {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            // The goods entity itself travels as the "data" extra, so GoodsEntity has to be
            // Serializable or Parcelable for putExtra to accept it.
            intent.putExtra("data", goodsAdapter.getGoods(position));
            startActivity(intent);
        }
    }

    @Override
    public void showItem(List<TypeItemEntity> types) {
        typeAdapter.setItems(types);
        // The first category is selected automatically; an empty list leaves the right side as it
        // was.
        if (!types.isEmpty()) {
            showSubTypes(0);
        }
    }

    @Override
    public void beginLoading() {
    }

    @Override
    public void endLoading() {
    }

    @Override
    public void showError() {
        showToast("获取分类失败");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters are released here, which requires loadData to have created them.
        typePresenter.unregister();
        goodsPresenter.unregister();
    }
}
