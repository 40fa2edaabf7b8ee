/*
 * Holds the details of one product together with a followed flag. product points to a
 * GoodsInfoEntity, which in turn holds a Category and a Merchant. The three nested classes are
 * non-static inner classes, so each instance needs an enclosing GoodsDetailEntity, as in
 * detail.new GoodsInfoEntity(). GoodsEntity.copy reads a GoodsInfoEntity to fill a stored goods
 * record. Apart from that, these classes are plain holders with no checks.
 */
package com.lorlenex.seedmall.entity;

import java.util.List;

public class GoodsDetailEntity {

    /**
     * Null until setProduct is called, so reading fields through getProduct() before then throws
     * NullPointerException.
     */
    private GoodsInfoEntity product;

    /**
     * Defaults to false when it is never set.
     */
    private boolean followed;

    /**
     * Category pairs a code with a name. GoodsEntity.copy never reads it, so category data is not
     * carried into GoodsEntity.
     */
    public class Category {
        private String category_code;
        private String category_name;

        public String getCategory_code() {
            return category_code;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_code(String category_code) {
            this.category_code = category_code;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }
    }

    /**
     * Merchant supplies store_code and store_name to GoodsEntity.copy. That method calls
     * getMerchant() without a null check, so a GoodsInfoEntity passed to it must have a merchant
     * set.
     */
    public class Merchant {
        private String store_code;
        private String store_name;

        public String getStore_code() {
            return store_code;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_code(String store_code) {
            this.store_code = store_code;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }
    }

    public class GoodsInfoEntity {
        private Category category;
        private int comment_count;
        private String created_at;
        /**
         * Prices are kept as strings exactly as set, so no rounding happens here; for example
         * "19.90" stays "19.90" instead of becoming a double.
         */
        private String init_price;
        /**
         * is_on_sale is an int, not a boolean, and this class does not interpret its values.
         */
        private int is_on_sale;
        private String market_price;
        private Merchant merchant;
        private String product_cover;
        private String product_id;
        /**
         * product_images stores whatever list reference is set and is null by default; it is not
         * copied into GoodsEntity.
         */
        private List<String> product_images;
        private String product_name;
        /**
         * product_type, sell_count, created_at and is_on_sale are also left out by
         * GoodsEntity.copy, which reads only id, name, cover, comment count, prices, merchant and
         * updated_at.
         */
        private int product_type;
        private int sell_count;
        private String updated_at;

        public Category getCategory() {
            return category;
        }

        public int getComment_count() {
            return comment_count;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getInit_price() {
            return init_price;
        }

        public int getIs_on_sale() {
            return is_on_sale;
        }

        public String getMarket_price() {
            return market_price;
        }

        public Merchant getMerchant() {
            return merchant;
        }

        public String getProduct_cover() {
            return product_cover;
        }

        public String getProduct_id() {
            return product_id;
        }

        public List<String> getProduct_images() {
            return product_images;
        }

        public String getProduct_name() {
            return product_name;
        }

        public int getProduct_type() {
            return product_type;
        }

        public int getSell_count() {
            return sell_count;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setCategory(Category category) {
            this.category = category;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setInit_price(String init_price) {
            this.init_price = init_price;
        }

        public void setIs_on_sale(int is_on_sale) {
            this.is_on_sale = is_on_sale;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public void setMerchant(Merchant merchant) {
            this.merchant = merchant;
        }

        public void setProduct_cover(String product_cover) {
            this.product_cover = product_cover;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setProduct_images(List<String> product_images) {
            this.product_images = product_images;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setProduct_type(int product_type) {
            this.product_type = product_type;
        }

        public void setSell_count(int sell_count) {
            this.sell_count = sell_count;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }

    public GoodsInfoEntity getProduct() {
        return product;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setProduct(GoodsInfoEntity product) {
        this.product = product;
    }
}
