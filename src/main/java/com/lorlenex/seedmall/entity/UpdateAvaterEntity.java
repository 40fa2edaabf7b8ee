package com.lorlenex.seedmall.entity;

/**
 * Body of the avatar update reply: the new image url.
 */
public class UpdateAvaterEntity {
    /**
     * This is null when the reply omits headimg.
     */
    String headimg;

    public String getHeadimg() {
        return headimg;
    }
}
