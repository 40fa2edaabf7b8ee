/*
 * Mutable holder for a user's profile and token; AccountManager loads and stores all fields except
 * versionCode.
 */
package com.lorlenex.seedmall;

public class Account {

    private static final String TAG = Account.class.getSimpleName();

    public String user_id;
    public String phone;
    public String token;
    public String nickname;
    public String headimg;

    public int gender;

    public String birthday;

    public String address_id;

    public int versionCode;

}
