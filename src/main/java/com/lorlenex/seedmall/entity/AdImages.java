/*
 * Holds one image entry with an id, an image string, position, sort order, type and an optional
 * link kept in props. Every member is a plain field with a getter and setter, and nothing checks
 * or converts the values. Unset ints stay 0, and unset strings and props stay null.
 */
package com.lorlenex.seedmall.entity;

public class AdImages {

    private String id;
    private String image;
    private int position;
    /**
     * Null until setProps is called, so code reading getProps().getUrl() must check for null
     * first.
     */
    private LinkEntity props;
    /**
     * sort_order and position are separate ints, and nothing in this class relates them or sorts
     * by either one.
     */
    private int sort_order;
    private int type;

    /**
     * LinkEntity is a non-static inner class, so creating one directly needs an enclosing
     * instance, as in adImages.new LinkEntity().
     */
    public class LinkEntity {
        private String product_id;
        private String url;

        public String getProduct_id() {
            return product_id;
        }

        public String getUrl() {
            return url;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getPosition() {
        return position;
    }

    public LinkEntity getProps() {
        return props;
    }

    public int getSort_order() {
        return sort_order;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProps(LinkEntity props) {
        this.props = props;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public void setType(int type) {
        this.type = type;
    }
}
