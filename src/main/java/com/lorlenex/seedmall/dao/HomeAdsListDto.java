/*
 * Response DTO whose generic body type is a plain AdImages list.
 */
package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.AdImages;

import java.util.List;

public class HomeAdsListDto extends TBaseDTO<List<AdImages>> {
}
