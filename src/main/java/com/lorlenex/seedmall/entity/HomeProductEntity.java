/*
 * Holds one mixed home-list item whose fields cover both goods and articles, and turns it into
 * either a GoodsEntity or an ArticleEntity. getItemObject picks the target from init_price and
 * detail_url. It then calls one of two private converters, each of which creates a new object and
 * copies over the fields that the target type has.
 */
package com.lorlenex.seedmall.entity;

import com.lorlenex.seedmall.log.StringUtils;

public class HomeProductEntity {

    /**
     * Fields without a modifier are package-private and the rest are private. The converters read
     * all of them through getters, so this difference does not affect them.
     */
    String id;
    String name;
    String cover;
    private String cover2;
    private String cover3;
    int comment_count;
    String init_price;
    String detail_url;
    private String title;
    private boolean recommended;
    private String created_at;
    String market_price;
    String updated_at;
    String store_code;
    private int recommend_position;
    String merchant_name;

    public String getCover2() {
        return cover2;
    }

    public String getCover3() {
        return cover3;
    }

    public String getCreated_at() {
        return created_at;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public String getTitle() {
        return title;
    }

    public int getRecommend_position() {
        return recommend_position;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInit_price() {
        return init_price;
    }

    public void setInit_price(String init_price) {
        this.init_price = init_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public void setCover2(String cover2) {
        this.cover2 = cover2;
    }

    public void setCover3(String cover3) {
        this.cover3 = cover3;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public void setRecommend_position(int recommend_position) {
        this.recommend_position = recommend_position;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Copies the ten goods fields into a GoodsEntity built with new, which makes it an unmanaged
     * Realm object that sits in no Realm until the caller adds it. Title, cover2, cover3,
     * created_at and the recommendation fields are dropped.
     */
    private GoodsEntity toGoodsEntity() {
        GoodsEntity goodsEntity = new GoodsEntity();
        goodsEntity.setId(this.getId());
        goodsEntity.setName(this.getName());
        goodsEntity.setCover(this.getCover());
        goodsEntity.setDetail_url(this.getDetail_url());
        goodsEntity.setInit_price(this.getInit_price());
        goodsEntity.setMarket_price(this.getMarket_price());
        goodsEntity.setUpdated_at(this.getUpdated_at());
        goodsEntity.setComment_count(this.getComment_count());
        goodsEntity.setStore_code(this.getStore_code());
        goodsEntity.setMerchant_name(this.getMerchant_name());
        return goodsEntity;
    }

    /**
     * Copies nine fields into a new ArticleEntity. Name, prices, detail URL, store code, merchant
     * name and updated_at are dropped, while id, cover and comment_count go to either target type.
     */
    private ArticleEntity toArticleEntity() {
        ArticleEntity articleEntity = new ArticleEntity();
        articleEntity.setId(this.getId());
        articleEntity.setTitle(this.getTitle());
        articleEntity.setCover(this.getCover());
        articleEntity.setComment_count(this.getComment_count());
        articleEntity.setRecommend_position(this.getRecommend_position());
        articleEntity.setCreated_at(this.getCreated_at());
        articleEntity.setRecommended(this.isRecommended());
        articleEntity.setCover2(this.getCover2());
        articleEntity.setCover3(this.getCover3());
        return articleEntity;
    }

    // Items with neither a price nor a detail URL are articles, the rest are goods
    public Object getItemObject(){
        // The article branch needs both tests to report empty; if only one does, for example an
        // empty init_price with detail_url set, the item becomes a GoodsEntity. The return type is
        // Object, so callers must check with instanceof before casting.
        if (StringUtils.isEmpty(init_price) && StringUtils.isEmpty(detail_url))
            return toArticleEntity();
        else return toGoodsEntity();
    }
}
