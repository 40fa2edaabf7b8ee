/*
 * Response DTO binding the generic base to an UpdateBirthdayEntity body.
 */
package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.UpdateBirthdayEntity;

public class UpdateBirthdayDto extends TBaseDTO<UpdateBirthdayEntity> {
}
