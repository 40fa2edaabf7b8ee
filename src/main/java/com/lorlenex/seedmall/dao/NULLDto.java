/*
 * Response with only the inherited status head and no body field.
 */
package com.lorlenex.seedmall.dao;

public class NULLDto extends BaseDTO {
}
