/*
 * Base screen callbacks plus showItem, which receives one item of type T.
 */
package com.lorlenex.seedmall.view;

public interface DataView<T> extends BaseView {
    void showItem(T data);
}
