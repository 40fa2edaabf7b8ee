package com.lorlenex.seedmall.model;

/**
 * One pushed or received message: code is the notification heading, title its text, count the
 * message type, summary the target (id or url) and remark the raw push data.
 */
public class ItemInfo {
    private String code;
    private String title;
    private int count;
    private String summary;
    private String remark;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
