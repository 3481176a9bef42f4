/*
 * Rider and delivery details for an order, parsed by Gson and Serializable, with a nested
 * RiderTrack for map positions. Most flags arrive as ints, and the getters turn them into
 * booleans; some accept any nonzero value and some accept only 1. The delivery mode comes from
 * delivery_code through the DeliveryMode enum. Two separate checks cover the rider being at the
 * shop: isRiderInShop reads the state string, while RiderTrack.isInShop reads its own rider_state
 * code.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.StringUtils2;

public class RiderDelivery implements Serializable {
    /**
     * Maps delivery_code values "0" through "3". Any other code leaves deliveryType null.
     */
    public static enum DeliveryMode {
        @SerializedName("0")
        SHANG_JIA,
        @SerializedName("1")
        KUAI_SONG,
        @SerializedName("2")
        ZHUAN_SONG,
        @SerializedName("3")
        QUAN_CHENG
    }

    /**
     * Geohash strings for shop, rider and destination, plus a rider state code, a display type, a
     * distance and a connect-line flag.
     */
    public static class RiderTrack implements Serializable {
        @SerializedName("merchant_geohash")
        private String shopGeohash;
        @SerializedName("rider_geohash")
        private String riderGeohash;
        @SerializedName("destination_geohash")
        private String destGeohash;
        @SerializedName("rider_state")
        private int riderState;
        @SerializedName("display_type")
        private int displayType;
        @SerializedName("distance")
        private float distance;
        @SerializedName("prefix_desc")
        private String prefixDesc;
        @SerializedName("need_connect")
        private int needConnectLine;
        /**
         * Holds the restaurant_image_hash value, which getShopLogoUrl returns unchanged.
         */
        @SerializedName("restaurant_image_hash")
        private String shopLogoUrl;

        public String getShopGeohash() {
            return shopGeohash;
        }

        public String getShopLogoUrl() {
            return shopLogoUrl;
        }

        public String getDestGeohash() {
            return destGeohash;
        }

        public String getRiderGeohash() {
            return riderGeohash;
        }

        /**
         * rider_state 2 means delivering and 3 means at the shop. Any other code makes both checks
         * false.
         */
        public boolean isDeliveringGoods() {
            return riderState == 2;
        }

        public boolean isInShop() {
            return riderState == 3;
        }

        public int getDisplayType() {
            return displayType;
        }

        /**
         * Only need_connect equal to 1 turns this on.
         */
        public boolean needConnectLine() {
            return needConnectLine == 1;
        }

        public float getDistance() {
            return distance;
        }

        /**
         * Above 1000, the distance is divided by 1000 and shown in km; otherwise it is shown in m.
         * So 1500 gives formatDecimal(1.5) + "km", while exactly 1000 gives formatDecimal(1000) +
         * "m". Zero or a negative distance returns null.
         */
        public String getDesc() {
            if (distance > 0) {
                return distance > 1000 ? StringUtils2.formatDecimal(distance / 1000) + "km" : StringUtils2.formatDecimal(distance) + "m";
            }
            return null;
        }

    }

    @SerializedName("state")
    private String state;
    @SerializedName("is_rider_valid")
    private int isRiderValid;
    @SerializedName("rider_name")
    private String riderName;
    @SerializedName("rider_phone")
    private String riderPhone;
    @SerializedName("delivery_code")
    private DeliveryMode deliveryType;
    @SerializedName("delivery_company")
    private String deliveryCompany;
    @SerializedName("delivery_station_phone")
    private String deliveryStationPhone;
    @SerializedName("has_distribution_info")
    private int hasDistributionInfo;
    @SerializedName("delivery_name_bg_color")
    private String deliveryTypeColor;
    @SerializedName("rider_track")
    private RiderTrack track;
    @SerializedName("is_position_valid")
    private int isRiderPositionAvailable;
    @SerializedName("promotion_pic")
    private String promotionPic;
    @SerializedName("rider_page_url")
    private String riderPageUrl;
    @SerializedName("allow_reward")
    private int allowReward;
    @SerializedName("operation_share")
    private int operationShare;


    public boolean isRiderInShop() {
        // Only the exact state "arrival" counts. A null or empty state returns false.
        return StringUtils2.isNotEmpty(state) && state.equals("arrival");
    }

    /**
     * Any nonzero value means valid, and the same holds for the position and distribution flags
     * below. allow_reward and operation_share instead need exactly 1.
     */
    public boolean isRiderValid() {
        return isRiderValid != 0;
    }

    public String getRiderName() {
        return riderName;
    }

    public String getRiderPhone() {
        return riderPhone;
    }

    public String getDeliveryStationPhone() {
        return deliveryStationPhone;
    }

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public boolean isRiderPositionAvailable() {
        return isRiderPositionAvailable != 0;
    }

    public boolean hasDistributionInfo() {
        return hasDistributionInfo != 0;
    }

    public String getDeliveryTypeColor() {
        return deliveryTypeColor;
    }

    public RiderTrack getTrack() {
        return track;
    }

    public String getPromotionPic() {
        return promotionPic;
    }

    public String getRiderPageUrl() {
        return riderPageUrl;
    }

    public boolean isAllowReward() {
        return allowReward == 1;
    }

    public boolean isRiderShareAvailable() {
        return operationShare == 1;
    }

    public DeliveryMode getDeliveryType() {
        return deliveryType;
    }
}
