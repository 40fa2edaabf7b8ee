package com.lorlenex.seedmall.model;

/**
 * One pushed or received message, under the push's own keys: title is the notification
 * heading, alert its text, type the message type, content the target (id or url) and data the
 * raw push data.
 */
public class ItemInfo {
    /**
     * Every field stays null, and type stays 0, until its setter runs.
     */
    private String title;
    private String alert;
    private int type;
    private String content;
    private String data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * No getter exists for data, so it can only be set here.
     */
    public void setData(String data) {
        this.data = data;
    }
}
