package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.AlipayInfoEntity;

/**
 * 拉起支付宝支付的事件
 */
public class AlipayInfoEvent extends TDataEvent<AlipayInfoEntity> {

}
