/*
 * Gson decodes an order list response into these classes, turning the imOrderList array into a
 * list of ImOrder. Each order nests a snapshot, a distribution block and a status_for_im block,
 * and each of these comes from its own JSON object. The SerializedName keys let Java names differ
 * from wire names, so statusCodeV2 is read from status_code_v2. A few getters replace null with a
 * fallback value, and the setters let code build or change orders without parsing JSON.
 */
package me.ele.im.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.StringUtils2;

public class ImOrderResponse {

    /**
     * Stays null when the response has no imOrderList key, so callers must check it before
     * iterating.
     */
    @SerializedName("imOrderList")
    private List<ImOrder> orders;

    public List<ImOrder> getOrders() {
        return orders;
    }

    public void setOrders(List<ImOrder> orders) {
        this.orders = orders;
    }

    /**
     * One order entry, in which any nested object may be null when its key is absent; getOrderUrl
     * is the only accessor here that guards against that.
     */
    public static class ImOrder {
        @SerializedName("orderId")
        private String orderId;
        /**
         * Decoded as an int, so a missing key leaves 0.
         */
        @SerializedName("status_code_v2")
        private int statusCodeV2;
        @SerializedName("snapShot")
        private OrderSnapShot snapShot;
        @SerializedName("distribution")
        private Distribution distribution;
        @SerializedName("status_for_im")
        private ImOrderStatus statusForIm;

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

        public OrderSnapShot getSnapShot() {
            return snapShot;
        }

        public void setSnapShot(OrderSnapShot snapShot) {
            this.snapShot = snapShot;
        }

        public Distribution getDistribution() {
            return distribution;
        }

        public void setDistribution(Distribution distribution) {
            this.distribution = distribution;
        }

        public ImOrderStatus getStatusForIm() {
            return statusForIm;
        }

        public void setStatusForIm(ImOrderStatus statusForIm) {
            this.statusForIm = statusForIm;
        }

        /**
         * Reads the URL through the status block: with no status_for_im object the result is "",
         * otherwise it is the block's order_url, which can itself be null if that key was absent.
         */
        public String getOrderUrl() {
            if (statusForIm == null) {
                return "";
            }
            return statusForIm.getOrderUrl();
        }
    }

    /**
     * Order and shop display state, where int fields such as rst_state, rider_state and
     * allow_reward are passed through as raw codes with no mapping here.
     */
    public static class ImOrderStatus {
        @SerializedName("rider_page_url")
        private String riderPageUrl;
        @SerializedName("title")
        private String title;
        @SerializedName("rst_image")
        private String rstImage;
        @SerializedName("rst_state")
        private int rstState;
        @SerializedName("rst_name")
        private String rstName;
        @SerializedName("rider_state")
        private int riderState;
        @SerializedName("promise_deliver_time_point")
        private String promiseDeliverTimePoint;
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

        /**
         * Null becomes "" so that a missing rst_name can be shown or concatenated directly;
         * getTitle does the same for title.
         */
        public String getRstName() {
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

    /**
     * Shop and contact details of the order; only getContactPhone and isNinja derive values, and
     * the other getters return fields as decoded.
     */
    public static class OrderSnapShot {
        @SerializedName("restaurant_id")
        private String restaurantId;
        @SerializedName("restaurant_phone")
        private String restaurantPhone;
        @SerializedName("restaurant_name")
        private String restaurantName;
        @SerializedName("is_ninja")
        private int isNinja;
        @SerializedName("phone")
        private String phone;
        @SerializedName("buyer_phone")
        private String buyerPhone;
        @SerializedName("scheme")
        private String scheme;

        /**
         * Prefers buyer_phone, so buyer_phone "138" gives "138"; when buyer_phone is null or
         * StringUtils2.isNotEmpty rejects it, the result falls back to phone, which may also be
         * null.
         */
        public String getContactPhone() {
            if (StringUtils2.isNotEmpty(buyerPhone)) {
                return buyerPhone;
            }
            return phone;
        }

        /**
         * is_ninja arrives as an int, so any nonzero value such as 1 or 2 reads as true, while 0
         * or a missing key reads as false.
         */
        public boolean isNinja() {
            return isNinja != 0;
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

    /**
     * Delivery rider details, with state kept as the raw string from the JSON; FETCH is the only
     * one of the three constants visible outside this class.
     */
    public static class Distribution {
        public static final String FETCH = "fetch";
        private static final String ASSIGN = "assign";
        private static final String ARRIVAL = "arrival";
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
}
