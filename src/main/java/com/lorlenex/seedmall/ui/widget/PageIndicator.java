/*
 * Contract shared by the dot and number indicators: configure page count and alignment first, then
 * report the current page.
 */
package com.lorlenex.seedmall.ui.widget;

public interface PageIndicator {

    public void setup(int page_count,int alignment);

    public void setCurrent(int currentPage) ;
}
