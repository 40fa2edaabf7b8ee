/*
 * Holds the fields of one article-style item: title, up to three cover strings, creation time,
 * comment count and recommendation data. HomeProductEntity.getItemObject creates and fills one of
 * these through toArticleEntity, copying nine fields into it. The class itself only stores values
 * through its accessors and performs no checks.
 */
package com.lorlenex.seedmall.entity;

public class ArticleEntity {

    private int comment_count;
    private String cover;
    /**
     * cover2 and cover3 are independent optional covers that stay null unless set, so code showing
     * them must handle null.
     */
    private String cover2;
    private String cover3;
    /**
     * created_at is kept as a string exactly as it was set; no date parsing happens here.
     */
    private String created_at;
    private String id;
    private int recommend_position;
    /**
     * The boolean getter uses the isX form, isRecommended, rather than getRecommended.
     */
    private boolean recommended;
    private String title;

    public int getComment_count() {
        return comment_count;
    }

    public String getCover() {
        return cover;
    }

    public String getCover2() {
        return cover2;
    }

    public String getCover3() {
        return cover3;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public int getRecommend_position() {
        return recommend_position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCover2(String cover2) {
        this.cover2 = cover2;
    }

    public void setCover3(String cover3) {
        this.cover3 = cover3;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecommend_position(int recommend_position) {
        this.recommend_position = recommend_position;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
