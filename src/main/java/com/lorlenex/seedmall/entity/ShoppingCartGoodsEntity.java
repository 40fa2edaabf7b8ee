/*
 * A shopping cart line: the goods fields of a GoodsEntity, plus cart-only data for the merchant
 * name, whether the line is selected, and its quantity. setGoodsInfo copies nine goods fields in
 * from a GoodsEntity. toGoodsEntity copies the same nine out into a fresh GoodsEntity. So a round
 * trip keeps the goods data but drops the merchant name, selection and count.
 */
package com.lorlenex.seedmall.entity;

import java.io.Serializable;

public class ShoppingCartGoodsEntity implements Serializable {
    String id;
    String name;
    String cover;
    String detail_url;
    int comment_count;
    String init_price;
    String market_price;
    String store_code;
    String updated_at;
    /**
     * Neither conversion method touches merchant_name, so it changes only through its own setter.
     */
    String merchant_name;

    /**
     * Cart-only state starts as false and 0. Since setGoodsInfo leaves these alone, refreshing the
     * goods data keeps the current selection and quantity.
     */
    private boolean hasSelected;
    private int count;

    /**
     * Copies id, name, cover, detail URL, comment count, both prices, store code and update time.
     * goodsInfo must not be null, or the first getter call throws NullPointerException.
     */
    public void setGoodsInfo(GoodsEntity goodsInfo) {
        this.setId(goodsInfo.getId());
        this.setName(goodsInfo.getName());
        this.setCover(goodsInfo.getCover());
        this.setDetail_url(goodsInfo.getDetail_url());
        this.setComment_count(goodsInfo.getComment_count());
        this.setInit_price(goodsInfo.getInit_price());
        this.setMarket_price(goodsInfo.getMarket_price());
        this.setStore_code(goodsInfo.getStore_code());
        this.setUpdated_at(goodsInfo.getUpdated_at());
    }

    /**
     * Builds a new GoodsEntity on each call, so changes to the result do not reach this cart line.
     * The strings are shared but cannot be changed.
     */
    public GoodsEntity toGoodsEntity() {
        GoodsEntity goodsEntity = new GoodsEntity();
        goodsEntity.setId(this.getId());
        goodsEntity.setName(this.getName());
        goodsEntity.setCover(this.getCover());
        goodsEntity.setDetail_url(this.getDetail_url());
        goodsEntity.setComment_count(this.getComment_count());
        goodsEntity.setInit_price(this.getInit_price());
        goodsEntity.setMarket_price(this.getMarket_price());
        goodsEntity.setStore_code(this.getStore_code());
        goodsEntity.setUpdated_at(this.getUpdated_at());
        return goodsEntity;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getCount() {
        return count;
    }

    public String getCover() {
        return cover;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getId() {
        return id;
    }

    public String getInit_price() {
        return init_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getName() {
        return name;
    }

    public String getStore_code() {
        return store_code;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public boolean isHasSelected() {
        return hasSelected;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInit_price(String init_price) {
        this.init_price = init_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
