package com.lorlenex.seedmall.entity;

/**
 * Body of an address create or update reply: the address id.
 */
public class AddressResultEntity {
    /**
     * This is null when the reply has no id key.
     */
    String id;

    public String getId() {
        return id;
    }
}
