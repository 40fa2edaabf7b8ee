/*
 * Response with the inherited status head plus an Account body and plain accessors.
 */
package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.Account;

public class LoginDto extends BaseDTO {
    Account body;

    public Account getBody() {
        return body;
    }

    public void setBody(Account body) {
        this.body = body;
    }
}
