package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.WXPayEntity;

/**
 * 拉起微信支付的事件
 */
public class WxPayInfoEvent extends TDataEvent<WXPayEntity> {
}
