/*
 * Gson maps the server's rider and delivery JSON for an order into this Serializable model, which
 * screens read through its getters. Integer flags arrive as numbers and are exposed as booleans,
 * though the tests differ: the position flag accepts any nonzero value, while the reward and share
 * flags need exactly 1. The nested RiderTrack carries positions as geohash strings plus a raw
 * distance, which getDesc turns into a display string. The peas lookups forward to PeasStatus and
 * return null when no peasResidentBo object was parsed.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;
import me.ele.base.utils.StringUtils2;

import java.io.Serializable;
import java.util.List;

public class RiderInfo implements Serializable {

    @SerializedName("has_distribution_info")
    private int hasDistributionInfo;
    /**
     * Read through isRiderPositionAvailable, where any nonzero value counts as true, so 1, 2 or -1
     * all mean available.
     */
    @SerializedName("is_position_valid")
    private int isRiderPositionAvailable;
    @SerializedName("is_rider_valid")
    private int isRiderValid;
    @SerializedName("rider_name")
    private String riderName;
    @SerializedName("rider_phone")
    private String riderPhone;
    @SerializedName("delivery_company")
    private String deliveryCompany;
    @SerializedName("delivery_station_phone")
    private String deliveryStationPhone;
    @SerializedName("operation_share")
    private int operationShare;
    @SerializedName("rider_page_url")
    private String riderPageUrl;
    /**
     * Only the value 1 enables rewards in isAllowReward; 0, 2 or a missing key all read as false.
     */
    @SerializedName("allow_reward")
    private int allowReward;
    @SerializedName("complain_rider")
    private String complainRider;
    @SerializedName("complain_rider_url")
    private String complainRiderUrl;
    @SerializedName("rider_track")
    private RiderTrack track;
    @SerializedName("notice")
    private StyledText2 noticeText;
    @SerializedName("state")
    private RiderState riderState;
    /**
     * Kept as the string received; no hashing is done in this class.
     */
    @SerializedName("rider_online_marker_md5")
    private String riderMarkerMD5;
    @SerializedName("promotion_pic")
    private String promotionPic;
    @SerializedName("rider_care_label")
    private RiderCareLabel riderCareLabel;
    @SerializedName("rider_distance_texts")
    private List<StyledText> riderDistanceTexts;

    @SerializedName("peasResidentBo")
    private PeasStatus peasResidentBo;

    @SerializedName("delivery_code")
    private DeliveryType deliveryType;

    @SerializedName("delivery_name_bg_color")
    private String deliveryTypeColor;

    @SerializedName("rider_avatar")
    private String riderAvatar;

    public String getComplainRider() {
        return complainRider;
    }

    public String getComplainRiderUrl() {
        return complainRiderUrl;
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

    /**
     * Unlike isAllowReward and isRiderShareAvailable, this test is "not zero" rather than "equals
     * one".
     */
    public boolean isRiderPositionAvailable() {
        return isRiderPositionAvailable != 0;
    }

    public RiderTrack getTrack() {
        return track;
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

    public RiderState getRiderState() {
        return riderState;
    }

    public String getRiderMarkerMD5() {
        return riderMarkerMD5;
    }

    public RiderCareLabel getRiderCareLabel() {
        return riderCareLabel;
    }

    public StyledText2 getNoticeText() {
        return noticeText;
    }

    public List<StyledText> getRiderDistanceTexts() {
        return riderDistanceTexts;
    }

    /**
     * Null-guards the nested status object, so callers get null both when peasResidentBo was
     * absent and when it has no current item.
     */
    public PeasItem getCurrentPeas() {
        return peasResidentBo == null ? null : peasResidentBo.getCurrentPeas();
    }

    /**
     * Same null guard as the no-argument form; the bizType string is passed on unchanged for
     * PeasStatus to select by.
     */
    public PeasItem getCurrentPeas(String bizType) {
        return peasResidentBo == null ? null : peasResidentBo.getCurrentPeas(bizType);
    }

    public PeasStatus getPeasResidentBo() {
        return peasResidentBo;
    }

    /**
     * The only setter in the class, so peas status can be replaced after parsing while every other
     * field stays as Gson filled it.
     */
    public void setPeasResidentBo(PeasStatus peasResidentBo) {
        this.peasResidentBo = peasResidentBo;
    }

    public String getRiderAvatar() {
        return riderAvatar;
    }

    /**
     * Gson maps the JSON values "0" to "3" to these constants through their SerializedName; a
     * value outside that set leaves the field null.
     */
    public enum DeliveryType {
        @SerializedName("0")
        SHANG_JIA,          // 商家
        @SerializedName("1")
        KUAI_SONG,          // 快送
        @SerializedName("2")
        ZHUAN_SONG,         // 专送
        @SerializedName("3")
        QUAN_CHENG,         // 全城送
    }

    /**
     * Parsed from the JSON strings "assign", "arrival" and "fetch"; any other string leaves
     * riderState null.
     */
    public enum RiderState {
        @SerializedName("assign")
        TO_SHOP,            // 赶往商家途中

        @SerializedName("arrival")
        IN_SHOP,            // 已到达商家

        @SerializedName("fetch")
        DELIVERING          // 配送中
    }

    public static class RiderCareLabel {
        /**
         * The -1 initializer survives parsing when label_type is absent, because Gson builds this
         * class through its implicit no-argument constructor, so -1 marks a missing type.
         */
        @SerializedName("label_type")
        private int labelType = -1;

        @SerializedName("text")
        private String text;

        public int getLabelType() {
            return labelType;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Geohash strings for rider, shop and destination, along with the distance in the units
     * getDesc assumes, are passed through unchanged for map display.
     */
    public static class RiderTrack implements Serializable {
        @SerializedName("display_type")
        private int displayType;
        @SerializedName("need_connect")
        private int needConnectLine;//0:不需要连线1:需要连线
        @SerializedName("distance")
        private float distance;
        @SerializedName("prefix_color")
        private String prefixColor;
        @SerializedName("prefix_desc")
        private String prefixDesc;

        @SerializedName("rider_state")
        private int riderState;//骑手状态 2:配送中,3:到店中

        @SerializedName("rider_image_url")
        private String riderImageUrl;

        @SerializedName("merchant_geohash")
        private String shopGeohash;

        @SerializedName("restaurant_image_hash")
        private String shopLogoUrl;

        @SerializedName("rider_geohash")
        private String riderGeohash;

        @SerializedName("destination_geohash")
        private String destGeohash;

        @SerializedName("map_custom_skin")
        private MapSkin skin;

        public MapSkin getSkin() {
            return skin;
        }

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
         * Both state checks are exact matches, so a riderState of 0 or any value other than 2 and
         * 3 makes isDeliveringGoods and isInShop both false.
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
         * Only 1 means a line should be drawn; 0 or any other value returns false.
         */
        public boolean needConnectLine() {
            return needConnectLine == 1;
        }

        public float getDistance() {
            return distance;
        }

        /**
         * Treats distance as metres. For 1500 it formats 1.5 with one decimal and appends "km";
         * exactly 1000 is not above the threshold, so it stays in metres; 0 or a negative distance
         * returns null, so callers must handle having no text.
         */
        public String getDesc() {
            if (this.distance > 0) {
                if (this.distance > 1000) {
                    return StringUtils2.formatOneDecimal(this.distance / 1000f) + "km";
                } else {
                    return StringUtils2.formatOneDecimal(this.distance) + "m";
                }
            }
            return null;
        }

        public String getRiderImageUrl() {
            return riderImageUrl;
        }

        /**
         * Appends one space to the stored prefix, so the caller gets the prefix already followed
         * by a separator.
         */
        public String getPrefixDesc() {
            return prefixDesc + " ";
        }

        public String getPrefixColor() {
            return prefixColor;
        }

        /**
         * Three hash strings from map_custom_skin, returned exactly as parsed with no decoding
         * here.
         */
        public static class MapSkin {
            @SerializedName("arv_shop_hash")
            private String arvShopHash;

            @SerializedName("shop_skin_hash")
            private String shopSkinHash;

            @SerializedName("user_skin_hash")
            private String userSkinHash;

            public String getUserSkinHash() {
                return userSkinHash;
            }

            public String getShopSkinHash() {
                return shopSkinHash;
            }

            public String getArvShopHash() {
                return arvShopHash;
            }
        }
    }
}
