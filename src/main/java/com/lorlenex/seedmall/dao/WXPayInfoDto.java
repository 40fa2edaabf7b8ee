/*
 * Response DTO binding the generic base to a WXPayEntity body.
 */
package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.WXPayEntity;

public class WXPayInfoDto extends TBaseDTO<WXPayEntity> {
}
