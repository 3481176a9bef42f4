/*
 * Holds one shop entry that Gson fills from the JSON keys named in the @SerializedName
 * annotations, and turns those raw fields into display values. Nested JSON objects map to the
 * nested types: DeliveryMode, Recommendation and lists of ActivityInfo2, with the ShopStatus and
 * DeliveryType enums matched from string codes. The class declares no setters, so its getters only
 * read or derive from deserialized state. Derived outputs include the status label paired with a
 * parsed color, the delivery price text, the bidding flag and the chosen primary activity.
 */
package me.ele.service.cart.recommend;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import me.ele.base.EnumType;
import me.ele.service.ColorUtils2;
import me.ele.service.DataUtils;
import me.ele.service.shopping.model.DeliveryFee;

public class ShopInfo {

    @SerializedName("id")
    private String shopId;

    @SerializedName("name")
    private String shopName;

    @SerializedName("rating")
    private float rating;

    @SerializedName("recent_order_num")
    private int recentOrderNum;

    @SerializedName("is_premium")
    private boolean premium;

    @SerializedName("piecewise_agent_fee")
    private DeliveryFee piecewiseAgentFee;

    @SerializedName("bidding")
    private String bidding;

    @SerializedName("image_path")
    private String imagePath;

    @SerializedName("delivery_mode")
    private DeliveryMode deliveryMode;

    @SerializedName("float_minimum_order_amount")
    private double minimumOrderAmount;

    @SerializedName("activities")
    private List<ActivityInfo2> activities;

    @SerializedName("supports")
    private List<ActivityInfo2> supports;

    @SerializedName("order_lead_time")
    private int orderLeadTime;

    @SerializedName("recommend")
    private Recommendation recommend;

    /**
     * A null status, from a missing key or an unmatched code, falls through to the stock check in
     * getStatusLabel.
     */
    @SerializedName("status")
    private ShopStatus status;

    @SerializedName("next_business_time")
    private String nextBusinessTime;

    /**
     * Kept as an int; getStatusLabel treats only the value 1 as sold out.
     */
    @SerializedName("is_stock_empty")
    private int stockEmpty;

    @SerializedName("type")
    private int type;

    @SerializedName("scheme")
    private String scheme;

    /**
     * Returns the stored list itself when it has elements, otherwise an immutable empty list, so
     * callers may iterate without a null check but must not add to the result.
     */
    @NonNull
    public List<ActivityInfo2> getActivitiesOrEmpty() {
        return DataUtils.isCollectionNotEmpty(this.activities) ? this.activities : Collections.emptyList();
    }

    public String getDeliveryModeText() {
        // Returns "" instead of null when the delivery mode object is absent.
        return deliveryMode != null ? deliveryMode.getLabel() : "";
    }

    /**
     * Two passes: an activity of type 102 wins wherever it sits, otherwise the first non-null
     * entry whose type is not 103. Types [103, 5, 102] give the 102 entry, [103, 5] give the 5
     * entry, and [103] or a null list give null.
     */
    public ActivityInfo2 getPrimaryActivity() {
        if (this.activities != null) {
            for (ActivityInfo2 activity : this.activities) {
                if (activity.type == 102) {
                    return activity;
                }
            }

            // Otherwise take the first activity that is not of type 103
            for (int i = 0; i < activities.size(); i++) {
                ActivityInfo2 activity = activities.get(i);
                if (activity != null && activity.type != 103) {
                    return activity;
                }
            }
        }
        return null;
    }

    public int getOrderLeadTime() {
        return orderLeadTime;
    }

    public String getName() {
        return shopName;
    }

    public String getId() {
        return shopId;
    }

    public float getRating() {
        return rating;
    }

    public boolean isPremium() {
        return premium;
    }

    public String getRecentOrderText() {
        // For example, 35 gives "月售35单"; zero or a negative count gives an empty string.
        return recentOrderNum > 0 ? "月售" + recentOrderNum + "单" : "";
    }

    public int getRecentOrderNum() {
        return recentOrderNum;
    }

    public boolean isSelfDelivery() {
        // A missing mode counts as self-delivery, and so does a mode whose type is null, so only
        // codes "1" and "3" return false.
        return deliveryMode == null || deliveryMode.isShopSelf();
    }

    public boolean hasSpecialSupport() {
        // A null or empty supports list returns false before the loop.
        if (DataUtils.isCollectionEmpty(supports)) {
            return false;
        }

        for (ActivityInfo2 activity : supports) {
            // True as soon as any support entry's id equals SUPPORT_TYPE_ONLINE.
            if (TextUtils.equals(activity.getId(), ActivityInfo2.SUPPORT_TYPE_ONLINE)) {
                return true;
            }
        }

        return false;
    }

    private String getDeliveryFeeTips() {
        return piecewiseAgentFee != null ? piecewiseAgentFee.getDeliveryFeeTips() : "";
    }

    public String getDeliveryPriceText() {
        String priceText = DataUtils.formatPrice(minimumOrderAmount) + "起送";
        // Blank fee tips return the minimum-order text alone, with no trailing space; otherwise
        // the tips are appended after one space.
        if (DataUtils.isBlank(getDeliveryFeeTips())) {
            return priceText;
        }
        return priceText + " " + getDeliveryFeeTips();
    }

    public int getBiddingFlag() {
        // Only whether bidding is blank matters, not its content.
        return DataUtils.isNotBlank(bidding) ? 1 : 0;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getRecommendReason() {
        return recommend != null ? recommend.reason : null;
    }

    public String getRecommendTrack() {
        return recommend != null ? recommend.track : null;
    }

    /**
     * Status takes precedence over stock, so a REST, BUSY, BOOK_ONLY or CLOSING shop gets its
     * status label even when sold out. OPEN or null falls through, and the result is null unless
     * stockEmpty is 1. The color is parsed again on every call.
     */
    public Pair<String, Integer> getStatusLabel() {
        if (status != null) {
            switch (status) {
                case REST:
                    return Pair.create("商家休息", ColorUtils2.parseColor("#bbbbbb"));

                case BUSY:
                    return Pair.create("商家繁忙", ColorUtils2.parseColor("#ff4700"));

                case BOOK_ONLY:
                    // The label text is nextBusinessTime followed by the fixed suffix.
                    return Pair.create(nextBusinessTime + "开始配送", ColorUtils2.parseColor("#62d879"));

                case CLOSING:
                    return Pair.create("即将休息", ColorUtils2.parseColor("#ff4700"));

                default:
                    break;
            }
        }

        return stockEmpty == 1 ?
                Pair.create("商品售空", ColorUtils2.parseColor("#bbbbbb")) : null;
    }

    public int getType() {
        return type;
    }

    public String getScheme() {
        return scheme;
    }

    public ShopStatus getStatus() {
        return status;
    }

    /**
     * Read only through getRecommendReason and getRecommendTrack, which both return null when the
     * "recommend" object is absent.
     */
    private static class Recommendation {
        @SerializedName("reason")
        private String reason;

        @SerializedName("track")
        private String track;
    }

    public static class DeliveryMode {
        @EnumType
        @SerializedName("id")
        private DeliveryType deliveryType;

        @SerializedName("text")
        private String label;

        /**
         * Private, so only this class or reflective deserialization such as Gson's can create
         * instances.
         */
        private DeliveryMode() {

        }

        boolean isShopSelf() {
            return deliveryType == null || deliveryType == DeliveryType.SHOP_SELF;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Each constant is matched from the JSON string code in its annotation, so "2"
         * deserializes to SHOP_SELF.
         */
        enum DeliveryType {
            @SerializedName("1")
            HUMMING_BIRD_SPECIAL,

            @SerializedName("2")
            SHOP_SELF,

            @SerializedName("3")
            HUMMING_BIRD,

        }
    }

    public static class ActivityInfo2 {

        @SerializedName("id")
        private String id;

        @SerializedName("description")
        private String description;

        @SerializedName("icon_name")
        private String iconName;

        @SerializedName("icon_color")
        private String iconColor;

        @SerializedName("type")
        private int type;

        @SerializedName("tips")
        private String tips;

        /**
         * Compared with getId() in hasSpecialSupport to detect the matching support entry.
         */
        static final String SUPPORT_TYPE_ONLINE = "9";

        public ActivityInfo2() {
        }

        public String getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getIconName() {
            return iconName;
        }

        public int getColor() {
            // iconColor is parsed through ColorUtils2 on each call rather than cached.
            return ColorUtils2.parseColor(iconColor);
        }

        public String getTips() {
            return tips;
        }

        public class ActivityExtra {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }

    /**
     * The alternate codes let two JSON values map to one constant: "1" or "6" give OPEN, and "4"
     * or "8" give REST.
     */
    public enum ShopStatus {
        @SerializedName(value = "1", alternate = "6")
        OPEN,

        @SerializedName(value = "2")
        BUSY,

        @SerializedName(value = "4", alternate = "8")
        REST,

        @SerializedName(value = "5")
        BOOK_ONLY,

        @SerializedName(value = "9")
        CLOSING
    }

}
