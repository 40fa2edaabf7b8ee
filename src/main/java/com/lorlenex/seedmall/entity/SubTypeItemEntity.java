package com.lorlenex.seedmall.entity;

/**
 * Child category in TypeItemEntity.sub_list; code is the category id.
 */
public class SubTypeItemEntity {
    /**
     * The category id is text, so compare it with equals.
     */
    String code;
    String name;
    String cover;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
