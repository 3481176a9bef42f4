/*
 * Describes one banner read by Gson: its image, link, rank id, ranking weight, ad flag and banner
 * type, with accessors that interpret the flag and the type. Each method first offers the call to
 * the static IpChange hook, and it runs its own body only when AndroidInstantRuntime.support
 * rejects the given id.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Banner model ranked through Rankable by rankingWeight. The fixed serialVersionUID keeps
 * Java-serialized forms matching this class.
 */
public class BannerAd implements Serializable, Rankable {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = -6909559468405501279L;
    @SerializedName("id")
    private String id;
    /**
     * Gson accepts either image_hash or image when reading, and it writes image_hash.
     */
    @SerializedName(alternate = {"image"}, value = "image_hash")
    private String imageHash;
    /**
     * An int flag that may arrive under any of three keys. isAd treats only the value 1 as an ad,
     * and a missing key leaves 0.
     */
    @SerializedName(alternate = {"is_advertisement", "isAdvertisement"}, value = "is_ad_flag_visible")
    private int isAd;
    @SerializedName("rank_id")
    private String rankId;
    @SerializedName("ranking_weight")
    private int rankingWeight;
    @SerializedName("url")
    private String url;
    /**
     * Gson maps banner_type 1 to NORMAL and 2 to BUSINESS_AD. Any other value, or a missing key,
     * leaves type null.
     */
    @SerializedName("banner_type")
    private BannerType type;

    public enum BannerType {
        @SerializedName("1")
        NORMAL,
        @SerializedName("2")
        BUSINESS_AD
    }

    @Override // me.ele.shopping.biz.model.Rankable
    public int getRankingWeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38414")) {
            return ((Integer) ipChange.ipc$dispatch("38414", new Object[]{this})).intValue();
        }
        // Read as stored from ranking_weight, which is 0 when the key is absent. Rankable callers
        // order banners by this value.
        return this.rankingWeight;
    }

    public String getImageHash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38371")) {
            return (String) ipChange.ipc$dispatch("38371", new Object[]{this});
        }
        return this.imageHash;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38447")) {
            return (String) ipChange.ipc$dispatch("38447", new Object[]{this});
        }
        return this.url;
    }

    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38498")) {
            ipChange.ipc$dispatch("38498", new Object[]{this, url});
            return;
        }
        // Overwrites the parsed link; later getUrl calls return the new value.
        this.url = url;
    }

    public BannerType getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38436")) {
            return (BannerType) ipChange.ipc$dispatch("38436", new Object[]{this});
        }
        return this.type;
    }

    public boolean isNormalAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38477")) {
            return ((Boolean) ipChange.ipc$dispatch("38477", new Object[]{this})).booleanValue();
        } else if (BannerType.NORMAL == getType()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38459")) {
            return ((Boolean) ipChange.ipc$dispatch("38459", new Object[]{this})).booleanValue();
        } else if (this.isAd == 1) {
            return true;
        } else {
            return false;
        }
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38405")) {
            return (String) ipChange.ipc$dispatch("38405", new Object[]{this});
        }
        // Returns null when rank_id was not in the data.
        return this.rankId;
    }
}
