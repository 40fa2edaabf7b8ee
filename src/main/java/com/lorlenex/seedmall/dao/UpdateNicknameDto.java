/*
 * Response with the inherited status head and an UpdateNicknameEntity body, set and read through
 * plain accessors.
 */
package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.UpdateNicknameEntity;

public class UpdateNicknameDto extends BaseDTO {
    UpdateNicknameEntity body;

    public UpdateNicknameEntity getBody() {
        return body;
    }

    public void setBody(UpdateNicknameEntity body) {
        this.body = body;
    }
}
