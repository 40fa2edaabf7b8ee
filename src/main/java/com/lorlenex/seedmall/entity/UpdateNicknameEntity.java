package com.lorlenex.seedmall.entity;

/**
 * Body of the nickname update reply.
 */
public class UpdateNicknameEntity {
    /**
     * This is null when the reply omits nickname.
     */
    String nickname;

    public String getNickname() {
        return nickname;
    }
}
