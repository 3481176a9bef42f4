/*
 * Holds a mall entry parsed by Gson and formats its distance for display.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.StringUtils2;

public class MallInfo {
    @SerializedName("amount")
    private int amount;
    @SerializedName("id")
    private int id;
    @SerializedName("image_hash")
    private String imageHash;
    @SerializedName("link")
    private String link;
    @SerializedName("name")
    private String name;
    @SerializedName("distance")
    private int distance;
    @SerializedName("mall_type_name")
    private String mallTypeName;

    public int getAmount() {
        return amount;
    }

    public int getId() {
        return id;
    }

    public String getImageHash() {
        return imageHash;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getMallTypeName() {
        return mallTypeName;
    }

    /**
     * Distances under 1000 are shown as whole metres. From 1000 up, the value is divided by 1000f
     * and shown in kilometres, so 1500 reaches StringUtils2.formatNumber as 1.5. Negative values
     * fall into the metre branch.
     */
    public String getDistanceText() {
        return distance < 1000 ? distance + "米"
                : StringUtils2.formatNumber(distance / 1000f)
                + "千米";
    }
}
