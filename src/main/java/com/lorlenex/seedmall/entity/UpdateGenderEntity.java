package com.lorlenex.seedmall.entity;

/**
 * Body of the gender update reply: 1 male, 2 female, other values unset.
 */
public class UpdateGenderEntity {
    /**
     * This is 0, which counts as unset, when the reply omits the key.
     */
    int gender;

    public int getGender() {
        return gender;
    }
}
