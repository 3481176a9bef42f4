/*
 * A single notice mapped from JSON by Gson, Serializable with a fixed serialVersionUID. Identity
 * is the id alone: equals and hashCode both use it. So two notices with the same id but different
 * content or read state are equal, and a set or list lookup finds the stored copy after setRead
 * changes it.
 */
package me.ele.account.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notice implements Serializable {

    private static final long serialVersionUID = -5288562893214393478L;

    @SerializedName("id")
    private String id;

    // 标题
    @SerializedName("title")
    private String title;

    // 消息内容
    @SerializedName("content")
    private String content;

    @SerializedName("content_url")
    private String contentUrl;

    //消息发布时间
    @SerializedName("updated_at_description")
    private String updateAt;

    //消息时间戳
    @SerializedName("created_at_timestamp")
    private String timestamp;

    @SerializedName("readed")
    private boolean read;

    //消息封面图片url
    @SerializedName("icon_url")
    private String iconUrl;

    public String getContentUrl() {
        return contentUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Notice)) {
            return false;
        }
        Notice other = (Notice) obj;
        if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
