/*
 * Loading start and end plus error callbacks shared by the screen interfaces.
 */
package com.lorlenex.seedmall.view;

public interface BaseView {
    void beginLoading();

    void endLoading();

    void showError();
}
