/*
 * Drives the home tab: a product list with pull-to-refresh and load-more, whose header holds a
 * rotating banner pager and three fixed ad images. loadData sets up the product adapter, creates
 * the presenter and asks it for home data. The presenter answers through the HomeView callbacks,
 * which fill the banners, the float ads and the product list. Taps on rows, banners and ad images
 * each start an activity chosen by the tapped entity's type. The header views are looked up in
 * initViews, so initViews must run before bindListeners and loadData, which use them.
 */
package com.lorlenex.seedmall.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlenex.seedmall.MyApplication;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.presenter.HomePresenter;
import com.lorlenex.seedmall.view.HomeView;
import com.lorlenex.seedmall.entity.AdImages;
import com.lorlenex.seedmall.entity.ArticleEntity;
import com.lorlenex.seedmall.entity.GoodsEntity;
import com.lorlenex.seedmall.entity.HomeProductEntity;
import com.lorlenex.seedmall.ui.adapter.BannerAdapter;
import com.lorlenex.seedmall.ui.adapter.HomeProductAdapter;
import com.lorlenex.seedmall.ui.activity.ArticleDetailActivity;
import com.lorlenex.seedmall.ui.activity.GoodsDetailActivity;
import com.lorlenex.seedmall.ui.activity.WebviewActivity;
import com.lorlenex.seedmall.ui.extend.BaseFragment;
import com.lorlenex.seedmall.ui.widget.RollPagerView;
import com.lorlenex.seedmall.ui.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, HomeView, XListView.OnXListViewListener {
	XListView listView;
	View headerView;
	RollPagerView rollPager;
	BannerAdapter adPagerAdapter;
	SimpleDraweeView adImage1View;
	SimpleDraweeView adImage2View;
	SimpleDraweeView adImage3View;

	HomeProductAdapter adapter;
	HomePresenter presenter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_home;
	}

	/**
	 * Looks these views up in the inflated header rather than in the fragment layout, so
	 * headerView must already be inflated.
	 */
	private void initAdViews() {
		rollPager = (RollPagerView) headerView.findViewById(R.id.ad_view);
		
		adImage1View = (SimpleDraweeView) headerView.findViewById(R.id.home_header_ad_1_view);
		adImage2View = (SimpleDraweeView) headerView.findViewById(R.id.home_header_ad_2_view);
		adImage3View = (SimpleDraweeView) headerView.findViewById(R.id.home_header_ad_3_view);
	}
	
	@Override
	protected void initViews() {
		listView = (XListView) findViewById(R.id.home_listview);
		// Inflated with no parent and added as a list header, so it scrolls with the products and
		// counts toward getHeaderViewsCount.
		headerView = View.inflate(getActivity(), R.layout.fragment_home_header, null);
		initAdViews();
		listView.addHeaderView(headerView);

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
	}

	// Shows a single empty banner until the real ads are loaded
	private void loadDefaultAds(){
    	List<AdImages> list = new ArrayList<AdImages>();
    	AdImages item = new AdImages();
    	item.setImage("");
    	list.add(item);

		showRollAds(list);
	}

	@Override
	protected void bindListeners() {
		listView.setOnItemClickListener(this);

		// Each ad image reads the AdImages that showFloatAds stored as its tag. Until a float ad
		// arrives the tag is unset, and onAdClick ignores the null.
		adImage1View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdImages item = (AdImages) v.getTag();
				onAdClick(item);
			}
		});
		adImage2View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdImages item = (AdImages) v.getTag();
				onAdClick(item);
			}
		});
		adImage3View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdImages item = (AdImages) v.getTag();
				onAdClick(item);
			}
		});
	}

	@Override
	protected void loadData() {
		adapter = new HomeProductAdapter(getActivity());
		adapter.setShowUpdateTime(true);
		listView.setAdapter(adapter);

		presenter = new HomePresenter(this);
		presenter.loadHomeData();
		// Runs after the load request is sent; showBanners later swaps the pager's items for the
		// real ones.
		loadDefaultAds();
	}

	@Override
	public String getTitle() {
		return MyApplication.getInstance().getString(R.string.main_nav_home);
	}

	@Override
	public void showHotProducts(List<HomeProductEntity> list) {
		// Hot products replace the adapter contents and new products are appended, so a later
		// hot-product call drops any appended items.
		adapter.setItems(list);
	}

	@Override
	public void showNewProducts(List<HomeProductEntity> list) {
		adapter.addItems(list);
	}

	@Override
	public void showBanners(List<AdImages> list) {
		showRollAds(list);
	}

	@Override
	public void showFloatAds(List<AdImages> list) {
		// Routes each ad by position: 2 fills the first image, 3 the second, and any other value
		// the third. If two ads fall outside 2 and 3, they overwrite each other on the third view
		// and the last one wins.
		for (AdImages item : list) {
			if (item.getPosition() == 2) {
				adImage1View.setImageURI(Uri.parse(item.getImage()));
				adImage1View.setTag(item);
			} else {
				if (item.getPosition() == 3) {
					adImage2View.setImageURI(Uri.parse(item.getImage()));
					adImage2View.setTag(item);
				} else {
					adImage3View.setImageURI(Uri.parse(item.getImage()));
					adImage3View.setTag(item);
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions include header views. With two headers, position 2 opens entity 0, and
		// taps on the headers give a negative index and are skipped.
		final int index = position - listView.getHeaderViewsCount();
		if (index >= 0) {
			HomeProductEntity product = adapter.getEntity(index);
			openProductDetail(product);
		}
	}

	private void openProductDetail(HomeProductEntity product) {
		// Goods open their detail screen with the whole entity as the "data" extra. Any other item
		// object is cast to ArticleEntity, and only its id is passed.
		if (product.getItemObject() instanceof GoodsEntity) {
			GoodsEntity goods = (GoodsEntity) product.getItemObject();
			Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
			intent.putExtra("data", goods);
			startActivity(intent);
		} else {
			ArticleEntity entity = (ArticleEntity) product.getItemObject();
			Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
			intent.putExtra("id", entity.getId());
			startActivity(intent);
		}
	}

	private void onAdClick(AdImages item){
		if(item != null){
			// Type 1 opens goods detail by product id and type 2 opens the props URL in a web
			// view; other types do nothing.
			if(item.getType() == 1){
				Intent intent = new Intent(getActivity(),GoodsDetailActivity.class);
				intent.putExtra("id",item.getProps().getProduct_id());
				startActivity(intent);
			}else if(item.getType() == 2){
				WebviewActivity.start(getActivity(),item.getProps().getUrl(),"详情");
			}
		}
	}




	public void showRollAds(List<AdImages> list) {
		rollPager.setVisibility(View.VISIBLE);

		// The banner adapter and its click listener are built once and reused. Each call only
		// swaps the items and sets the adapter on the pager again.
		if (adPagerAdapter == null) {
			adPagerAdapter = new BannerAdapter(getActivity());
			adPagerAdapter.setOnItemClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdImages item = (AdImages) v.getTag();
					onAdClick(item);
				}
			});
		}
		adPagerAdapter.setItems(list);
		rollPager.setAdapter(adPagerAdapter);
	}

	@Override
	public void onRefresh() {
		// Pull gestures only forward to the presenter, which reports back through stopRefresh,
		// stopLoadMore and the load-more enable calls.
		presenter.refresh();
	}



	@Override
	public void onLoadMore() {
		presenter.loadCurrentPage();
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
	public void beginLoading() {
	}

	@Override
	public void stopLoadMore() {
		listView.stopLoadMore();
	}
	
	@Override
	public void endLoading() {
	}

	@Override
	public void showError() {
	}
}
