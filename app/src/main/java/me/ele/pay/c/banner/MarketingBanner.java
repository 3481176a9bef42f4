/*
 * Holds one marketing banner as Gson parses it, serializable so it can travel whole with its
 * parent result, and offers its id, title, image, order index and jump target.
 */
package me.ele.pay.c.banner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description: 交易营销表 / 推广打包
 */

public class MarketingBanner implements Serializable {

    @SerializedName("id")
    private String bannerId;

    @SerializedName("basicId")
    private String basicId;

    @SerializedName("status")
    private int status;

    @SerializedName("orderIndex")
    private int orderIndex;

    @SerializedName("title")
    private String title;

    @SerializedName("marketingDesc")
    private String marketingDesc;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("effectTime")
    private long effectTime;

    @SerializedName("expiryTime")
    private long expiryTime;

    /**
     * Comes as an int flag; isDirect turns it into a boolean.
     */
    @SerializedName("isDirect")
    private int isDirect;

    @SerializedName("directUrl")
    private String directUrl;

    /**
     * The field name differs from its JSON key, marketingColor.
     */
    @SerializedName("marketingColor")
    private String bannerColor;

    public String getBannerId() {
        return bannerId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Any non-zero value counts as true: 1 or 2 gives true, and 0 or a missing key gives false.
     */
    public boolean isDirect() {
        return isDirect != 0;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    /**
     * Returned as parsed; this class does not sort the banners by it.
     */
    public int getOrderIndex() {
        return orderIndex;
    }
}
