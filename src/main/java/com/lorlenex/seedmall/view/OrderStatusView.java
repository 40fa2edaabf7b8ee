/*
 * Base screen callbacks plus showOrderStatusCount, which receives one count entity.
 */
package com.lorlenex.seedmall.view;

import com.lorlenex.seedmall.entity.OrderStatuCountEntity;

public interface OrderStatusView extends BaseView {
    void showOrderStatusCount(OrderStatuCountEntity entity);
}
