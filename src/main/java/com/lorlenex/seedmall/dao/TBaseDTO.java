package com.lorlenex.seedmall.dao;

/**
 * Reply whose body is of type T; subclasses fix T so the parser knows the body's class.
 */
public class TBaseDTO<T> extends BaseDTO {
    /**
     * This is null until the parser or setBody fills it.
     */
    T body;

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
