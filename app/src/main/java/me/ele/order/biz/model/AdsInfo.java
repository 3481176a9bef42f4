package me.ele.order.biz.model;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;

/**
 * An advertisement banner on the order detail page.
 */
public class AdsInfo {
    @SerializedName("banner_id")
    private String bannerId;
    @SerializedName("title")
    private String title;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("url")
    private String url;

    /**
     * A banner shows only with both an image and a link.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(url);
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
