/*
 * Serializable Gson model of one message: content, links, id, read flag, task id, title and an
 * update description. Equality and hash code use only id, so two instances with the same id are
 * equal whatever their read state, and hash-based collections treat them as one entry.
 */
package me.ele.account.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements Serializable {

    private static final long serialVersionUID = -5288562893214393478L;

    @SerializedName("content")
    private String content;

    @SerializedName("content_url")
    private String contentUrl;

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("id")
    private String id;

    /**
     * The JSON key "readed" maps to read, and setRead lets the flag change locally after loading.
     */
    @SerializedName("readed")
    private boolean read;

    @SerializedName("task_id")
    private long taskId;

    @SerializedName("title")
    private String title;

    @SerializedName("updated_at_description")
    private String updateAt;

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

    public long getTaskId() {
        return taskId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Message)) {
            return false;
        }
        Message rhs = (Message) obj;
        // A null id on this message throws NullPointerException; a null id only on rhs just gives
        // false.
        return this.id.equals(rhs.id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }
}
