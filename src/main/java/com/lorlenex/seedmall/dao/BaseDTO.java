/*
 * Base response that holds a StatusEntity head, which subclasses inherit.
 */
package com.lorlenex.seedmall.dao;

/**
 * 基础DTO
 */
public class BaseDTO {
    StatusEntity head;

    public StatusEntity getHead() {
        return head;
    }

    public void setHead(StatusEntity head) {
        this.head = head;
    }
}
