/*
 * Gson-mapped shop banner that is either a normal ad or a business ad carrying a nested
 * BusinessAdInfo. The business form applies only when the type is BUSINESS_AD and the nested
 * object is present; then id and shop id come from the nested info, otherwise from the banner's
 * own id and an empty shop id.
 */
package me.ele.shopping.biz.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopAdvertisement
        implements Serializable {
    private static final long serialVersionUID = -6909559468405501279L;
    @SerializedName("business_ad")
    private BusinessAdInfo businessAd;
    @SerializedName("id")
    private String id;
    @SerializedName("image_hash")
    private String imageHash;
    /**
     * Gson fills this from either key, so data sent as is_advertisement still lands here; isAd
     * treats only 1 as true.
     */
    @SerializedName(value = "is_ad_flag_visible", alternate = "is_advertisement")
    private int isAd;
    @SerializedName("rank_id")
    private String rankId;
    @SerializedName("banner_type")
    private AdBannerType type;
    @SerializedName("url")
    private String url;

    public String getImageHash() {
        return this.imageHash;
    }

    public String getUrl() {
        return this.url;
    }

    public AdBannerType getType() {
        return this.type;
    }

    @Nullable
    public BusinessAdInfo getBusinessAd() {
        // Returns null when the banner is not a business ad, even if a businessAd object was
        // parsed.
        return isBusinessAd() ? this.businessAd : null;
    }

    public boolean isBusinessAd() {
        return AdBannerType.BUSINESS_AD == getType() && this.businessAd != null;
    }

    public boolean isNormalAd() {
        // A null type counts as neither normal nor business.
        return AdBannerType.NORMAL == getType();
    }

    public String getId() {
        return isBusinessAd() ? this.businessAd.getId() : this.id;
    }

    public String getShopId() {
        return isBusinessAd() ? this.businessAd.getShopId() : "";
    }

    public boolean isAd() {
        return this.isAd == 1;
    }

    public String getRankId() {
        return this.rankId;
    }

    public static class BusinessAdInfo
            implements Serializable {
        private static final long serialVersionUID = 4350348046613140725L;
        @SerializedName("extra_info")
        private String extras;
        @SerializedName("id")
        private String id;
        @SerializedName("index")
        private int position;
        @SerializedName("restaurant_id")
        private String shopId;

        public String getId() {
            return this.id;
        }

        public int getPosition() {
            return this.position;
        }

        public String getShopId() {
            return this.shopId;
        }

        public String getExtras() {
            return this.extras;
        }
    }

    public static enum AdBannerType {
        /**
         * Gson maps the JSON values "1" and "2" onto these constants.
         */
        @SerializedName("1")
        NORMAL,
        @SerializedName("2")
        BUSINESS_AD
    }
}
