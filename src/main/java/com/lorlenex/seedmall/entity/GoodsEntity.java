/*
 * Stores a product summary as a Realm model class that is also Serializable, with ten fields and
 * plain accessors. It can be filled from a product detail record or from another GoodsEntity
 * through the two copy overloads. HomeProductEntity builds one in a similar way from a home list
 * item.
 */
package com.lorlenex.seedmall.entity;

import io.realm.RealmObject;

import java.io.Serializable;

public class GoodsEntity extends RealmObject implements Serializable {

    /**
     * Prices and timestamps are strings, so any arithmetic or date comparison needs parsing first.
     */
    String id;
    String name;
    String cover;
    int comment_count;
    String init_price;
    String market_price;
    String updated_at;
    String store_code;
    String merchant_name;
    String detail_url;

    public int getComment_count() {
        return comment_count;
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

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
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

    /**
     * Fills this object from a detail record. The detail URL is the fixed prefix followed by the
     * product id, for example id "42" gives ".../products/42".
     */
    public void copy(GoodsDetailEntity.GoodsInfoEntity entity) {
        // Fields that GoodsEntity lacks, such as category, images, sell count and product type,
        // are dropped.
        this.setId(entity.getProduct_id());
        this.setName(entity.getProduct_name());
        this.setCover(entity.getProduct_cover());
        // The id is appended as it is, so a null product id yields the prefix followed by the text
        // "null" through string concatenation.
        this.setDetail_url("https://shop.example/products/" + entity.getProduct_id());
        this.setComment_count(entity.getComment_count());
        this.setInit_price(entity.getInit_price());
        this.setMarket_price(entity.getMarket_price());
        // getMerchant() is called without a null check, so a record with no merchant throws
        // NullPointerException here. By then id, name, cover, URL, comment count and prices are
        // already set, which leaves this object partly filled.
        this.setStore_code(entity.getMerchant().getStore_code());
        this.setMerchant_name(entity.getMerchant().getStore_name());
        this.setUpdated_at(entity.getUpdated_at());
    }

    /**
     * Copies fields one by one from another GoodsEntity, for example to get an unmanaged copy of a
     * Realm object.
     */
    public void copy(GoodsEntity entity) {
        // A null argument throws on the first getter call. Every field is overwritten, including
        // with null, so no old value survives a successful copy.
        this.setId(entity.getId());
        this.setName(entity.getName());
        this.setCover(entity.getCover());
        this.setDetail_url(entity.getDetail_url());
        this.setComment_count(entity.getComment_count());
        this.setInit_price(entity.getInit_price());
        this.setMarket_price(entity.getMarket_price());
        this.setStore_code(entity.getStore_code());
        this.setMerchant_name(entity.getMerchant_name());
        this.setUpdated_at(entity.getUpdated_at());
    }
}
