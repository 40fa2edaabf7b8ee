/*
 * Holds one message record with title, content, user id, two timestamps, several int codes and
 * counts, and a nested Props object with optional ids, a key and a url. Both classes implement
 * Serializable, so a message can be serialized together with its props. The class performs no
 * validation and gives no meaning to the msg_kind, msg_type or read_status values.
 */
package com.lorlenex.seedmall.entity;

import java.io.Serializable;

public class MessageEntity implements Serializable {

    private String content;
    private String created_at;
    private String last_push_at;
    /**
     * message_id is a long, unlike the string ids used elsewhere in this class and in Props, so it
     * is 0 when never set.
     */
    private long message_id;
    private int msg_kind;
    private int msg_type;
    /**
     * Null until set. Because MessageEntity is Serializable, Props must be Serializable too, or
     * Java serialization of a message with props set would fail with NotSerializableException.
     */
    private Props props;
    private int push_count;
    /**
     * read_status is an int code, not a boolean, and this class does not interpret it.
     */
    private int read_status;
    private String title;
    private String user_id;

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getLast_push_at() {
        return last_push_at;
    }

    public long getMessage_id() {
        return message_id;
    }

    public int getMsg_kind() {
        return msg_kind;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public Props getProps() {
        return props;
    }

    public int getPush_count() {
        return push_count;
    }

    public int getRead_status() {
        return read_status;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setLast_push_at(String last_push_at) {
        this.last_push_at = last_push_at;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }

    public void setMsg_kind(int msg_kind) {
        this.msg_kind = msg_kind;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setProps(Props props) {
        this.props = props;
    }

    public void setPush_count(int push_count) {
        this.push_count = push_count;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Props is a static nested class, so it can be created without a MessageEntity instance, as
     * new MessageEntity.Props(). Its fields are package-private and each stays null until set;
     * nothing here requires any particular one of them.
     */
    public static class Props implements Serializable {
        String article_id;
        String key;
        String order_id;
        String product_id;
        String url;

        public String getArticle_id() {
            return article_id;
        }

        public String getKey() {
            return key;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getUrl() {
            return url;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
