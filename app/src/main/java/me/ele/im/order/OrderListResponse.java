/*
 * Gson model for an IM order list, where each order item nests a snapshot of restaurant and
 * contact data, a delivery distribution record and an IM status block. Most accessors return the
 * raw parsed values, so missing JSON fields come back null or 0. A few getters substitute
 * fallbacks instead: getOrderUrl yields an empty string when the status block is absent,
 * getContactPhone falls back to the order phone, and getRstName and getTitle never return null.
 */
package me.ele.im.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.StringUtils2;

public class OrderListResponse {
    /**
     * Null when the JSON has no imOrderList key, so callers iterating getOrders must check for it
     * first.
     */
    @SerializedName("imOrderList")
    private List<OrderItem> orders;

    public List<OrderItem> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderItem> orders) {
        this.orders = orders;
    }

    public static class OrderItem {
        @SerializedName("orderId")
        private String orderId;

        /**
         * Raw status code from status_code_v2, which defaults to 0 when missing, so a 0 cannot be
         * told apart from an absent value.
         */
        @SerializedName("status_code_v2")
        private int statusCodeV2;

        /**
         * These nested objects are null when their JSON key is missing, and only getOrderUrl
         * guards against that.
         */
        @SerializedName("snapShot")
        private SnapShot snapShot;

        @SerializedName("distribution")
        private Distribution distribution;

        @SerializedName("status_for_im")
        private ImStatus statusForIm;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getStatusCodeV2() {
            return statusCodeV2;
        }

        public void setStatusCodeV2(int statusCodeV2) {
            this.statusCodeV2 = statusCodeV2;
        }

        public SnapShot getSnapShot() {
            return snapShot;
        }

        public void setSnapShot(SnapShot snapShot) {
            this.snapShot = snapShot;
        }

        public Distribution getDistribution() {
            return distribution;
        }

        public void setDistribution(Distribution distribution) {
            this.distribution = distribution;
        }

        public ImStatus getStatusForIm() {
            return statusForIm;
        }

        public void setStatusForIm(ImStatus statusForIm) {
            this.statusForIm = statusForIm;
        }

        /**
         * Delegates to the IM status block and returns an empty string when that block is null,
         * but still returns null when the block exists without order_url.
         */
        public String getOrderUrl() {
            if (statusForIm == null) {
                return "";
            }
            return statusForIm.getOrderUrl();
        }
    }

    public static class SnapShot {
        @SerializedName("scheme")
        private String scheme;

        @SerializedName("restaurant_name")
        private String restaurantName;

        @SerializedName("restaurant_phone")
        private String restaurantPhone;

        @SerializedName("restaurant_id")
        private String restaurantId;

        @SerializedName("phone")
        private String phone;

        /**
         * Stored as an int flag that isNinja treats as true for any nonzero value, e.g. 2 gives
         * true, while 0 or a missing key gives false.
         */
        @SerializedName("is_ninja")
        private int ninja;

        @SerializedName("buyer_phone")
        private String buyerPhone;

        // Prefers the buyer's phone, falling back to the order phone
        public String getContactPhone() {
            // When StringUtils2 reports buyerPhone empty, phone is returned as is, and it may
            // itself be null.
            return StringUtils2.isNotEmpty(buyerPhone) ? buyerPhone : phone;
        }

        public boolean isNinja() {
            return ninja != 0;
        }

        public String getRestaurantId() {
            return restaurantId;
        }

        public String getRestaurantPhone() {
            return restaurantPhone;
        }

        public String getRestaurantName() {
            return restaurantName;
        }

        public String getScheme() {
            return scheme;
        }
    }

    public static class Distribution {
        /**
         * Known values of the state field, of which only STATE_FETCH is public; getState returns
         * the raw string without checking it against them.
         */
        public static final String STATE_FETCH = "fetch";
        private static final String STATE_ASSIGN = "assign";
        private static final String STATE_ARRIVAL = "arrival";

        @SerializedName("rider_page_url")
        private String riderPageUrl;

        @SerializedName("rider_phone")
        private String riderPhone;

        @SerializedName("state")
        private String state;

        public String getRiderPageUrl() {
            return riderPageUrl;
        }

        public String getRiderPhone() {
            return riderPhone;
        }

        public String getState() {
            return state;
        }
    }

    /**
     * IM-facing status for an order, with setters so code can adjust a parsed instance; its
     * rider_page_url is separate from Distribution's field of the same JSON name.
     */
    public static class ImStatus {
        /**
         * rst_state and rider_state are raw ints that default to 0 when absent.
         */
        @SerializedName("rst_state")
        private int rstState;

        @SerializedName("rst_name")
        private String rstName;

        @SerializedName("rst_image")
        private String rstImage;

        @SerializedName("rider_state")
        private int riderState;

        @SerializedName("rider_page_url")
        private String riderPageUrl;

        /**
         * Kept as the raw string from JSON, with no parsing into a time here.
         */
        @SerializedName("promise_deliver_time_point")
        private String promiseDeliverTimePoint;

        @SerializedName("title")
        private String title;

        @SerializedName("allow_reward")
        private int allowReward;

        @SerializedName("order_url")
        private String orderUrl;

        public void setOrderUrl(String orderUrl) {
            this.orderUrl = orderUrl;
        }

        public String getOrderUrl() {
            return orderUrl;
        }

        public int getAllowReward() {
            return allowReward;
        }

        public void setAllowReward(int allowReward) {
            this.allowReward = allowReward;
        }

        public String getPromiseDeliverTimePoint() {
            return promiseDeliverTimePoint;
        }

        public void setPromiseDeliverTimePoint(String promiseDeliverTimePoint) {
            this.promiseDeliverTimePoint = promiseDeliverTimePoint;
        }

        public String getRiderPageUrl() {
            return riderPageUrl;
        }

        public void setRiderPageUrl(String riderPageUrl) {
            this.riderPageUrl = riderPageUrl;
        }

        public int getRiderState() {
            return riderState;
        }

        public void setRiderState(int riderState) {
            this.riderState = riderState;
        }

        public String getRstImage() {
            return rstImage;
        }

        public void setRstImage(String rstImage) {
            this.rstImage = rstImage;
        }

        public String getRstName() {
            // Maps a missing rst_name to an empty string so callers can display or concatenate it
            // without a null check; getTitle does the same for title.
            return rstName == null ? "" : rstName;
        }

        public void setRstName(String rstName) {
            this.rstName = rstName;
        }

        public int getRstState() {
            return rstState;
        }

        public void setRstState(int rstState) {
            this.rstState = rstState;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
