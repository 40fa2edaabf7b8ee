/*
 * Event whose inherited data field carries a list of AdImages as entries.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.AdImages;

import java.util.List;

public class HomeAdsListEvent extends TDataEvent<List<AdImages>> {
}
