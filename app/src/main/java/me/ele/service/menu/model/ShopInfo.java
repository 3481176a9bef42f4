/*
 * Shop summary parsed from JSON by Gson through its @SerializedName keys, with read-only getters
 * that turn raw fields into display values such as status text and color, the primary promotion,
 * the minimum order line and the delivery mode. Each getter in these classes first asks
 * AndroidInstantRuntime whether the $ipChange hook is set and, if so, returns the hook's result
 * instead of running its own body. The nested DeliveryMode, ShopActivity2 and Recommendation
 * classes hold nested JSON objects that the outer getters read, and ShopStatus maps numeric status
 * codes to states.
 */
package me.ele.service.menu.model;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import me.ele.base.FieldMarker;
import me.ele.service.ColorUtils2;
import me.ele.service.CommonUtils2;
import me.ele.service.shopping.model.DeliveryFee;

public class ShopInfo {

    // Hot-patch hook; when a patch is installed, calls are dispatched to it
    private static transient IpChange $ipChange;

    @SerializedName("id")
    private String shopId;
    @SerializedName("name")
    private String shopName;
    @SerializedName("image_path")
    private String imagePath;

    /**
     * Stays null when the JSON lacks the key; getStatusInfo then skips the status switch and goes
     * straight to the stock check.
     */
    @SerializedName("status")
    private ShopStatus status;
    /**
     * Only the value 1 is treated as out of stock, and only by getStatusInfo after the status
     * switch found nothing.
     */
    @SerializedName("is_stock_empty")
    private int stockEmpty;
    @SerializedName("next_business_time")
    private String nextBusinessTime;

    @SerializedName("order_lead_time")
    private int orderLeadTime;
    @SerializedName("recent_order_num")
    private int recentOrderNum;

    /**
     * Returned unchanged by getRating; stays at zero when the key is missing, like the other
     * primitive fields.
     */
    @SerializedName("rating")
    private float rating;

    @SerializedName("is_premium")
    private boolean premium;

    @SerializedName("float_minimum_order_amount")
    private double minimumOrderAmount;

    /**
     * A null mode counts as self delivery in isShopSelfDelivery.
     */
    @SerializedName("delivery_mode")
    private DeliveryMode deliveryMode;

    /**
     * Source of the delivery fee tips that getMinimumOrderText appends.
     */
    @SerializedName("piecewise_agent_fee")
    private DeliveryFee pieceAgentFee;

    @SerializedName("recommend")
    private Recommendation recommend;

    /**
     * Scanned only by hasSupport; kept apart from activities, which drive getActivities and
     * getPrimaryActivity.
     */
    @SerializedName("supports")
    private List<ShopActivity2> supports;

    @SerializedName("activities")
    private List<ShopActivity2> activities;

    /**
     * Only whether it is blank matters: getBiddingFlag reduces it to 1 or 0 through
     * CommonUtils2.isNotBlank.
     */
    @SerializedName("bidding")
    private String bidding;

    @SerializedName("type")
    private int type;
    @SerializedName("scheme")
    private String scheme;

    /**
     * Gson maps each JSON status code through these names; OPEN accepts two codes and so does
     * REST, so both 4 and 8 become REST.
     */
    public enum ShopStatus {
        @SerializedName(value = "1", alternate = "6")
        OPEN,
        @SerializedName("2")
        BUSY,
        @SerializedName(value = "4", alternate = "8")
        REST,
        @SerializedName("5")
        BOOK_ONLY,
        @SerializedName("9")
        CLOSING
    }

    /**
     * Nested delivery mode object; Gson can fill it even though its no-arg constructor is private.
     */
    public static class DeliveryMode {

        /**
         * Each nested class keeps its own patch hook, separate from the outer ShopInfo one.
         */
        private static transient IpChange $ipChange;

        @SerializedName("id")
        @FieldMarker
        private DeliveryType type;

        @SerializedName("text")
        private String text;

        private DeliveryMode() {}

        /**
         * Treats a missing type as self delivery, in line with the outer null-mode rule, so
         * isShopSelfDelivery is false only when a mode is present with one of the two HUMMING_BIRD
         * types.
         */
        boolean isSelfDelivery() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                return (Boolean) change.ipc$dispatch("", new Object[]{this});
            }
            return type == null || type == DeliveryType.SHOP_SELF;
        }

        public String getText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                return (String) change.ipc$dispatch("", new Object[]{this});
            }
            return text;
        }

        /**
         * Read from codes 1 to 3 under the id key; when no code is set, type is null and
         * isSelfDelivery counts that as self delivery.
         */
        enum DeliveryType {
            @SerializedName("1")
            HUMMING_BIRD_SPECIAL,
            @SerializedName("2")
            SHOP_SELF,
            @SerializedName("3")
            HUMMING_BIRD
        }
    }

    /**
     * One promotion or support entry; the same shape serves both the supports and the activities
     * lists.
     */
    public static class ShopActivity2 {

        private static transient IpChange $ipChange;

        /**
         * Shared fallback text returned by several outer getters when a value is absent, and the
         * id value that hasSupport looks for.
         */
        static final String EMPTY_TEXT = "";

        @SerializedName("id")
        private String activityId;

        /**
         * getPrimaryActivity ranks entries by this code: 102 is chosen first and 103 is never
         * chosen.
         */
        @SerializedName("type")
        private int activityType;

        @SerializedName("description")
        private String description;
        @SerializedName("tips")
        private String tips;
        @SerializedName("icon_name")
        private String iconName;
        @SerializedName("icon_color")
        private String iconColor;

        public String getId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                return (String) change.ipc$dispatch("", new Object[]{this});
            }
            return activityId;
        }

        public String getDescription() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                return (String) change.ipc$dispatch("", new Object[]{this});
            }
            return description;
        }

        public String getIconName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                return (String) change.ipc$dispatch("", new Object[]{this});
            }
            return iconName;
        }

        /**
         * Converts the raw icon_color string with ColorUtils2.parseColor on every call; the result
         * is not kept.
         */
        public int getIconColorValue() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                return (Integer) change.ipc$dispatch("", new Object[]{this});
            }
            return ColorUtils2.parseColor(iconColor);
        }

        public String getTips() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                return (String) change.ipc$dispatch("", new Object[]{this});
            }
            return tips;
        }

        public class ActivityLabel {
            private static transient IpChange $ipChange;
            private String label;
            private String value;

            public String getLabel() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "")) {
                    return (String) change.ipc$dispatch("", new Object[]{this});
                }
                return label;
            }

            public String getValue() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "")) {
                    return (String) change.ipc$dispatch("", new Object[]{this});
                }
                return value;
            }
        }
    }

    /**
     * Holds the recommend object; the outer class reads its fields directly and both recommend
     * getters return null when it is absent.
     */
    private static class Recommendation {
        @SerializedName("reason")
        private String recommendReason;
        @SerializedName("track")
        private String recommendTrack;
    }

    /**
     * Never returns null: when CommonUtils2.isNotEmpty rejects the list, an immutable empty list
     * comes back; otherwise the deserialized list itself is returned, so changes made by the
     * caller reach this object.
     */
    @NonNull
    public List<ShopActivity2> getActivities() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (List) change.ipc$dispatch("", new Object[]{this});
        }
        return CommonUtils2.isNotEmpty(activities) ? activities : Collections.<ShopActivity2>emptyList();
    }

    /**
     * Falls back to a fixed literal instead of null when delivery_mode is missing, unlike the
     * recommend getters.
     */
    public String getDeliveryModeText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{this});
        }
        return deliveryMode != null ? deliveryMode.getText() : "";
    }

    /**
     * Returns null when activities is null or no entry qualifies. Example: types [103, 101, 102]
     * give the 102 entry even though it is last, [103, 101] give the 101 entry, and [103] gives
     * null.
     */
    public ShopActivity2 getPrimaryActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (ShopActivity2) change.ipc$dispatch("", new Object[]{this});
        }
        if (activities != null) {
            // An activity of type 102 wins; otherwise the first one not of type 103
            for (ShopActivity2 activity : activities) {
                if (activity.activityType == 102) {
                    return activity;
                }
            }
            for (int i = 0; i < activities.size(); i++) {
                ShopActivity2 item = activities.get(i);
                // Null entries are skipped in this second pass.
                if (item != null && item.activityType != 103) {
                    return item;
                }
            }
        }
        return null;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{this});
        }
        return shopName;
    }

    public String getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{this});
        }
        return shopId;
    }

    public float getRating() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Float) change.ipc$dispatch("", new Object[]{this});
        }
        return rating;
    }

    public int getRecentOrderNum() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Integer) change.ipc$dispatch("", new Object[]{this});
        }
        return recentOrderNum;
    }

    /**
     * Also true when delivery_mode is absent, so a shop with no delivery data reads as
     * self-delivered.
     */
    public boolean isShopSelfDelivery() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{this});
        }
        return deliveryMode == null || deliveryMode.isSelfDelivery();
    }

    /**
     * False for any supports list that CommonUtils2.isEmpty accepts; otherwise true as soon as one
     * entry's id equals ShopActivity2.EMPTY_TEXT. The comparison uses TextUtils.equals, so a null
     * id simply fails to match.
     */
    public boolean hasSupport() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{this});
        }
        if (CommonUtils2.isEmpty(supports)) {
            return false;
        }
        for (ShopActivity2 support : supports) {
            if (TextUtils.equals(support.getId(), ShopActivity2.EMPTY_TEXT)) {
                return true;
            }
        }
        return false;
    }

    public String getImagePath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{this});
        }
        return imagePath;
    }

    /**
     * Returns a text and color pair for the shop's state, or null when nothing needs showing.
     * Status is checked before stock, so a BUSY shop with empty stock yields the BUSY pair; OPEN
     * or a null status falls through to the stock check, where stockEmpty 1 yields the stock pair.
     */
    public Pair<String, Integer> getStatusInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Pair) change.ipc$dispatch("", new Object[]{this});
        }
        if (status != null) {
            switch (status) {
                case BOOK_ONLY:
                    // BOOK_ONLY is the only case whose text carries shop data: the next business
                    // time.
                    return Pair.create(nextBusinessTime + "", ColorUtils2.parseColor(""));
                case BUSY:
                    return Pair.create("", ColorUtils2.parseColor(""));
                case REST:
                    return Pair.create("", ColorUtils2.parseColor(""));
                case CLOSING:
                    return Pair.create("", ColorUtils2.parseColor(""));
                default:
                    break;
            }
        }

        if (stockEmpty == 1) {
            return Pair.create("", ColorUtils2.parseColor(""));
        }

        return null;
    }

    public boolean isPremium() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{this});
        }
        return premium;
    }

    public int getBiddingFlag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Integer) change.ipc$dispatch("", new Object[]{this});
        }
        return CommonUtils2.isNotBlank(bidding) ? 1 : 0;
    }

    public ShopStatus getStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (ShopStatus) change.ipc$dispatch("", new Object[]{this});
        }
        return status;
    }

    public int getOrderLeadTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Integer) change.ipc$dispatch("", new Object[]{this});
        }
        return orderLeadTime;
    }

    public String getRecentOrderNumText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{this});
        }
        // Counts of zero or below, including the default 0 when the key is absent, give EMPTY_TEXT
        // instead of a count text.
        return recentOrderNum > 0 ? "" + recentOrderNum + "" : ShopActivity2.EMPTY_TEXT;
    }

    /**
     * Delegates to the piecewise DeliveryFee and gives EMPTY_TEXT when piecewise_agent_fee is
     * absent.
     */
    private String getDeliveryFeeTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{this});
        }
        return pieceAgentFee != null ? pieceAgentFee.getDeliveryFeeTips() : ShopActivity2.EMPTY_TEXT;
    }

    /**
     * Formats the minimum order amount with CommonUtils2.formatPrice, then appends a space and the
     * delivery fee tips only when CommonUtils2.isBlank rejects those tips; getDeliveryFeeTips runs
     * twice here, once for the test and once for the text, and each call goes through the patch
     * check.
     */
    public String getMinimumOrderText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{this});
        }
        String orderTips = CommonUtils2.formatPrice(this.minimumOrderAmount) + "";
        return CommonUtils2.isBlank(getDeliveryFeeTips()) ? orderTips : orderTips + " " + getDeliveryFeeTips();
    }

    public String getRecommendReason() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{this});
        }
        return recommend != null ? recommend.recommendReason : null;
    }

    public String getRecommendTrack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{this});
        }
        return recommend != null ? recommend.recommendTrack : null;
    }

    public int getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Integer) change.ipc$dispatch("", new Object[]{this});
        }
        return type;
    }

    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{this});
        }
        return scheme;
    }
}
