/*
 * Carries a birthday as a plain string. No format is checked when it is set.
 */
package com.lorlenex.seedmall.entity;

public class UpdateBirthdayEntity {
    String birthday;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

}
