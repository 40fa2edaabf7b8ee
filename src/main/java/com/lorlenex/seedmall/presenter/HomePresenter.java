/*
 * Feeds the home screen from two requests, a paged goods list and an ad list, each answered by its
 * own bus event and matched by its stored request id. loadHomeData starts both, while refresh and
 * loadCurrentPage reload only the goods. Goods replies go through showGoodsPage, which shows the
 * first page as hot products and later pages as new products, then moves page forward. Ad replies
 * are split into banners and floating ads.
 */
package com.lorlenex.seedmall.presenter;

import com.lorlenex.seedmall.controller.GoodsController;
import com.lorlenex.seedmall.controller.UserController;
import com.lorlenex.seedmall.entity.AdImages;
import com.lorlenex.seedmall.entity.CommonListEntity;
import com.lorlenex.seedmall.entity.HomeProductEntity;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.HomeAdsListEvent;
import com.lorlenex.seedmall.event.HomeGoodsListEvent;
import com.lorlenex.seedmall.view.BaseView;
import com.lorlenex.seedmall.view.HomeView;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter {
    HomeView view;

    int adsRequestId;
    int goodsRequestId;
    protected int page = 1;

    public HomePresenter(BaseView view) {
        super(view);
        this.view = (HomeView) view;
    }

    // ads at position 1 are banners, all others are floating ads
    private void dispatchAds(List<AdImages> ads) {
        // For example, positions 1, 2, 1, 3 give two banners and two floating ads; both view calls
        // run even when a list is empty.
        List<AdImages> banners = new ArrayList<>();
        List<AdImages> floatAds = new ArrayList<>();
        for (AdImages image : ads) {
            if (image.getPosition() == 1) {
                banners.add(image);
            } else
                floatAds.add(image);
        }
        view.showBanners(banners);
        view.showFloatAds(floatAds);
    }

    public void loadHomeData() {
        view.beginLoading();
        goodsRequestId = GoodsController.getHomeData(page);
        adsRequestId = UserController.getHomeAdsData();
    }

    protected void showGoodsPage(CommonListEntity<HomeProductEntity> data) {
        if (data.getData_list() != null) {
            if (page > 1) {
                view.showNewProducts(data.getData_list());
            } else {
                view.showHotProducts(data.getData_list());
            }
        }
        // Same paging rule as the list presenters: page_count 4 with current_page 2 sets page to 3
        // for the next loadCurrentPage.
        if (data.getPage_count() > data.getCurrent_page()) {
            page = data.getCurrent_page() + 1;
            view.enableLoadMore();
        } else {
            view.disableLoadMore();
        }
    }

    public void refresh() {
        page = 1;
        goodsRequestId = GoodsController.getHomeData(page);
    }

    public void loadCurrentPage() {
        goodsRequestId = GoodsController.getHomeData(page);
    }

    /**
     * A failed ad reply is dropped without any error shown.
     */
    public void onEventMainThread(HomeAdsListEvent event) {
        if (adsRequestId == event.id) {
            if (event.state == DataEvent.SUCC) {
                dispatchAds(event.data);
            }
        }
    }

    public void onEventMainThread(HomeGoodsListEvent event) {
        if (goodsRequestId == event.id) {
            // Spinners stop on every matching goods reply, but endLoading runs only on success.
            view.stopRefresh();
            view.stopLoadMore();
            if (event.state == DataEvent.SUCC) {
                view.endLoading();
                showGoodsPage(event.data);
            } else {
                view.showError();
            }
        }
    }
}
