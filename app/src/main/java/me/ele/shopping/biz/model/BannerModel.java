/*
 * Wraps a banner component whose content part gives the image and ad kind, and whose business
 * params part gives the tracking identifiers. Every getter falls back to "" or -1 when hasContent
 * or hasBizParams reports nothing, so callers never get null strings. isDisplayable accepts normal
 * ads as they are, but accepts business ads only when isValid finds a banner id, a restaurant id
 * and an index.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.StringUtils2;
import me.ele.shopping.biz.legomodel.LegoComponent;

public class BannerModel extends LegoComponent<BannerModel.BannerContent, BannerModel.BannerData> {

    public String getImageUrl() {
        return hasContent() ? StringUtils2.nullToEmpty(getContent().imageUrl) : "";
    }

    public boolean isBusinessAd() {
        // A business ad also has to pass isValid. For example, BUSINESS_AD with no biz params gets
        // index -1 and an empty banner id, so it is neither a business ad nor displayable.
        return hasContent() && isValid() && getContent().adType == BannerContent.AdType.BUSINESS_AD;
    }

    public boolean isNormalAd() {
        return hasContent() && getContent().adType == BannerContent.AdType.NORMAL;
    }

    public boolean isDisplayable() {
        return isBusinessAd() || isNormalAd();
    }

    public boolean isValid() {
        // -1 only comes from getIndex when the params are missing or when the JSON sends -1
        // itself. An absent "index" key leaves the int at 0, which still passes this check.
        return StringUtils2.isNotEmpty(getBannerId()) &&
                StringUtils2.isNotEmpty(getRestaurantId()) && getIndex() != -1;
    }

    public String getRestaurantId() {
        return hasBizParams() ? StringUtils2.nullToEmpty(getBizParams().restaurantId) : "";
    }

    public String getRankId() {
        return hasBizParams() ? StringUtils2.nullToEmpty(getBizParams().rankId) : "";
    }

    public String getBannerId() {
        return hasBizParams() ? StringUtils2.nullToEmpty(getBizParams().bannerId) : "";
    }

    public int getIndex() {
        return hasBizParams() ? getBizParams().index : -1;
    }

    public static class BannerContent {

        @SerializedName("img")
        private String imageUrl;

        @SerializedName("isAdvertisement")
        private AdType adType;

        public enum AdType {
            @SerializedName("1")
            NORMAL,
            @SerializedName("2")
            BUSINESS_AD
        }
    }

    public static class BannerData {

        @SerializedName("rank_id")
        private String rankId;

        @SerializedName("latitude")
        private double latitude;

        @SerializedName("longitude")
        private double longitude;

        @SerializedName("index")
        private int index;

        @SerializedName("banner_id")
        private String bannerId;

        @SerializedName("action")
        private int action;

        @SerializedName("banner_type")
        private String bannerType;

        @SerializedName("extra_info")
        private String extraInfo;

        @SerializedName("user_id")
        private String userId;

        @SerializedName("restaurant_id")
        private String restaurantId;

        public void setAction(int action) {
            this.action = action;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public boolean isAdBannerType() {
            // This reads banner_type as the string "2" and is independent of adType in the content
            // part.
            return "2".equals(bannerType);
        }

    }
}
