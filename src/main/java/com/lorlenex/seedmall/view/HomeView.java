/*
 * Home screen callbacks: separate lists for hot and new products, banner and floating ad images,
 * plus refresh and load-more controls like the paged lists have.
 */
package com.lorlenex.seedmall.view;

import com.lorlenex.seedmall.entity.AdImages;
import com.lorlenex.seedmall.entity.HomeProductEntity;

import java.util.List;

public interface HomeView extends BaseView {
    void showHotProducts(List<HomeProductEntity> list);

    void showNewProducts(List<HomeProductEntity> list);

    void showBanners(List<AdImages> list);

    void showFloatAds(List<AdImages> list);

    void stopRefresh();

    void enableLoadMore();

    void disableLoadMore();

    void stopLoadMore();
}
