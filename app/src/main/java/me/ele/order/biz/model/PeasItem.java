/*
 * Gson-mapped record for one state of the peas display, holding its text, action link, image, peas
 * count and status code. PeasStatus compares the status code, ignoring case, against its current
 * status to choose which record applies.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeasItem implements Serializable {

    /**
     * Status codes are strings, not numbers, because the status field is read from JSON as a
     * String and compared as text.
     */
    public static final String STATUS_UNFETCH = "1";

    public static final String STATUS_FETCHED = "2";

    // 状态文案描述
    @SerializedName("content")
    private String content;

    // 状态跳转按钮
    @SerializedName("actionUrl")
    private String actionUrl;

    // 状态图
    @SerializedName("imageUrl")
    private String imageUrl;

    // Peas数量
    @SerializedName("peasCount")
    private long peasCount;

    // 状态码
    @SerializedName("status")
    private String status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getPeasCount() {
        return peasCount;
    }

    public void setPeasCount(long peasCount) {
        this.peasCount = peasCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
