/*
 * Gson model for one image entry with a title and a target URL, mapped from the JSON keys img,
 * title and targetUrl; it only stores and returns these strings, with no checks.
 */
package me.ele.newretail.callback;

import com.google.gson.annotations.SerializedName;

public class ImageLinkItem {

    @SerializedName("img")
    private String img;
    @SerializedName("title")
    private String title;
    @SerializedName("targetUrl")
    private String targetUrl;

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
