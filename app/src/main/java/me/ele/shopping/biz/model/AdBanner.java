/*
 * Holds one banner entry read by Gson. Its ranking weight is exposed through Rankable, and plain
 * getters return the image, link, type and rank id.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdBanner implements Serializable, Rankable {

    private static final long serialVersionUID = -6909559468405501279L;

    @SerializedName("id")
    private String id;

    @SerializedName("banner_type")
    private BannerType type;

    /**
     * Filled from image_hash, or from image when only that key is present.
     */
    @SerializedName(value = "image_hash", alternate = "image")
    private String imageHash;

    @SerializedName("ranking_weight")
    private int rankingWeight;

    /**
     * Several keys map to this field. isAd() treats only the value 1 as an ad, so 0 or any other
     * number reads as not an ad.
     */
    @SerializedName(value = "is_ad_flag_visible", alternate = {"is_advertisement", "isAdvertisement"})
    private int isAd;// 是否是广告
    @SerializedName("url")
    private String url;

    @SerializedName("rank_id")
    private String rankId;

    @Override
    public int getRankingWeight() {
        return rankingWeight;
    }

    public String getImageHash() {
        return imageHash;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public BannerType getType() {
        return type;
    }

    public boolean isNormalAd() {
        // A missing type, or one the enum does not list, leaves type null, and this then returns
        // false.
        return BannerType.NORMAL == getType();
    }

    public boolean isAd() {
        return isAd == 1;
    }

    public enum BannerType {
        @SerializedName("1")
        NORMAL,
        @SerializedName("2")
        BUSINESS_AD
    }

    public String getRankId() {
        return rankId;
    }
}
