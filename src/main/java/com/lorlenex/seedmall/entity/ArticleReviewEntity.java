package com.lorlenex.seedmall.entity;

/**
 * Body of an article review reply; no field of it is read.
 */
public class ArticleReviewEntity {
}
