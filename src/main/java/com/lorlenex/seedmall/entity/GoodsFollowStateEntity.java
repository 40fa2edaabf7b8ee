/*
 * Wraps one follow flag that is false until set; its getter is named is_followed() after the
 * field.
 */
package com.lorlenex.seedmall.entity;

public class GoodsFollowStateEntity {

    boolean is_followed;

    public boolean is_followed() {
        return is_followed;
    }

    public void setIs_followed(boolean is_followed) {
        this.is_followed = is_followed;
    }
}
