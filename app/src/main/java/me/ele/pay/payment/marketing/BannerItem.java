/*
 * Carries one marketing banner as Gson deserializes it. Integer flags such as isDirect are exposed
 * as booleans, and some JSON keys map to fields with different names.
 */
package me.ele.pay.payment.marketing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerItem implements Serializable {

    @SerializedName("status")
    private int status;

    @SerializedName("basicId")
    private String basicId;

    @SerializedName("effectTime")
    private long effectTime;

    @SerializedName("expiryTime")
    private long expiryTime;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("isDirect")
    private int isDirect;

    @SerializedName("orderIndex")
    private int orderIndex;

    @SerializedName("marketingColor")
    private String bannerColor;

    @SerializedName("marketingDesc")
    private String marketingDesc;

    @SerializedName("title")
    private String title;

    @SerializedName("directUrl")
    private String directUrl;

    /**
     * The JSON key is plain id, not bannerId.
     */
    @SerializedName("id")
    private String bannerId;

    public String getBannerId() {
        return bannerId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isDirect() {
        // Nonzero means direct; 0 or a missing field gives false.
        return isDirect != 0;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public int getOrderIndex() {
        // Returned as received; no sorting happens here.
        return orderIndex;
    }
}
