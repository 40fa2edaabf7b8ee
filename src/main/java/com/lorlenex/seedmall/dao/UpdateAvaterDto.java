/*
 * Response with the inherited status head and an UpdateAvaterEntity body, set and read through
 * plain accessors.
 */
package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.UpdateAvaterEntity;

public class UpdateAvaterDto extends BaseDTO {
    UpdateAvaterEntity body;

    public UpdateAvaterEntity getBody() {
        return body;
    }

    public void setBody(UpdateAvaterEntity body) {
        this.body = body;
    }
}
