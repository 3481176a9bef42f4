/*
 * Gson-mapped banner entry holding an image, a title and a target URL, each read and written
 * through plain accessors, with JSON keys matching the field names.
 */
package me.ele.newretail.model;

import com.google.gson.annotations.SerializedName;

public class BannerItem {
    @SerializedName("img")
    private String img;
    @SerializedName("targetUrl")
    private String targetUrl;

    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

}
