package me.ele.account.biz.model.user;

import com.google.gson.annotations.SerializedName;

/**
 * One image of the super-vip row, filled by Gson: its url and its size in dp. Width and height are
 * boxed Longs and null when missing.
 */
public class SuperVipImage {

    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("width")
    private Long width;
    @SerializedName("height")
    private Long height;

    public String getImageUrl() {
        return imageUrl;
    }

    public Long getWidth() {
        return width;
    }

    public Long getHeight() {
        return height;
    }
}
