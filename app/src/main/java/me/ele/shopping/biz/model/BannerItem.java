package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Banner entry that implements Rankable through getRankingWeight.
 */
public class BannerItem implements Serializable, Rankable {
    private static final long serialVersionUID = -6909559468405501279L;
    private static transient IpChange $ipChange;
    @SerializedName("id")
    private String id;
    /**
     * Filled from image_hash, or from image when that key is sent instead; with Gson, if both keys
     * appear the last one read wins.
     */
    @SerializedName(alternate = {"image"}, value = "image_hash")
    private String imageHash;
    /**
     * Stored as an int under is_ad_flag_visible, is_advertisement or isAdvertisement; isAd treats
     * only the value 1 as true, so 0, 2 or a missing key (left at 0) all count as not an ad.
     */
    @SerializedName(alternate = {"is_advertisement", "isAdvertisement"}, value = "is_ad_flag_visible")
    private int isAd;
    @SerializedName("rank_id")
    private String rankId;
    @SerializedName("ranking_weight")
    private int rankingWeight;
    /**
     * A banner_type matching neither constant is read by Gson as null, and getType then returns
     * null.
     */
    @SerializedName("banner_type")
    private BannerType type;
    @SerializedName("url")
    private String url;

    public enum BannerType {
        @SerializedName("1")
        NORMAL,
        @SerializedName("2")
        BUSINESS_AD
    }

    @Override
    public int getRankingWeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50955")) {
            return ((Integer) ipChange.ipc$dispatch("50955", new Object[]{this})).intValue();
        }
        // Returns the raw ranking_weight, which stays 0 when the key is absent.
        return this.rankingWeight;
    }

    public String getImageHash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50932")) {
            return (String) ipChange.ipc$dispatch("50932", new Object[]{this});
        }
        return this.imageHash;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50976")) {
            return (String) ipChange.ipc$dispatch("50976", new Object[]{this});
        }
        return this.url;
    }

    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51010")) {
            ipChange.ipc$dispatch("51010", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    public BannerType getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50966")) {
            return (BannerType) ipChange.ipc$dispatch("50966", new Object[]{this});
        }
        return this.type;
    }

    public boolean isNormalAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51002")) {
            return ((Boolean) ipChange.ipc$dispatch("51002", new Object[]{this})).booleanValue();
        }
        // NORMAL is on the left of the comparison, so a null type gives false rather than
        // throwing; e.g. banner_type "2" maps to BUSINESS_AD and so returns false.
        return BannerType.NORMAL == getType();
    }

    public boolean isAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50988")) {
            return ((Boolean) ipChange.ipc$dispatch("50988", new Object[]{this})).booleanValue();
        }
        return this.isAd == 1;
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50946")) {
            return (String) ipChange.ipc$dispatch("50946", new Object[]{this});
        }
        return this.rankId;
    }
}
