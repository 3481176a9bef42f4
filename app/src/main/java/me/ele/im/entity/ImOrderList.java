/*
 * Gson-mapped model of an order-list response: a top-level list of orders, each with status
 * details for the IM screen, rider distribution info, an order snapshot and a numeric status code.
 * The nested classes are plain holders filled from the JSON keys in their @SerializedName
 * annotations. A few getters add null or fallback handling, such as returning empty strings for a
 * missing restaurant name or title and choosing between two phone fields.
 */
package me.ele.im.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.StringUtils2;

public class ImOrderList {
    /**
     * Mapped from the "imOrderList" key; it is null if the response lacks that key, since nothing
     * initialises the field.
     */
    @SerializedName("imOrderList")
    private List<ImOrder> orders;

    public List<ImOrder> getOrders() {
        return orders;
    }

    public void setOrders(final List<ImOrder> orders) {
        this.orders = orders;
    }

    /**
     * One order entry; any nested object absent from the JSON stays null, and statusCodeV2
     * defaults to 0.
     */
    public static class ImOrder {
        @SerializedName("orderId")
        private String        orderId;
        @SerializedName("status_for_im")
        private StatusForIm   statusForIm;
        @SerializedName("distribution")
        private Distribution  distribution;
        @SerializedName("snapShot")
        private SnapShot      snapShot;
        @SerializedName("status_code_v2")
        private int           statusCodeV2;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(final String orderId) {
            this.orderId = orderId;
        }

        public int getStatusCodeV2() {
            return statusCodeV2;
        }

        public void setStatusCodeV2(final int statusCodeV2) {
            this.statusCodeV2 = statusCodeV2;
        }

        public SnapShot getSnapShot() {
            return snapShot;
        }

        public void setSnapShot(final SnapShot snapShot) {
            this.snapShot = snapShot;
        }

        public Distribution getDistribution() {
            return distribution;
        }

        public void setDistribution(final Distribution distribution) {
            this.distribution = distribution;
        }

        public StatusForIm getStatusForIm() {
            return statusForIm;
        }

        public void setStatusForIm(final StatusForIm statusForIm) {
            this.statusForIm = statusForIm;
        }
        /**
         * Returns the status object's order URL rather than a text field, or an empty string when
         * statusForIm is null; the URL itself may still be null.
         */
        public String getStatusText() {
            if (statusForIm == null) return "";
            return statusForIm.getOrderUrl();
        }
    }

    /**
     * Rider delivery info; state is kept as the raw string from the "state" key, and FETCH is the
     * only state constant visible outside this class.
     */
    public static class Distribution {
        private static final String ASSIGN    = "assign";

        private static final String ARRIVAL   = "arrival";

        public static final String FETCH     = "fetch";

        @SerializedName("rider_page_url")
        private              String riderPageUrl;

        @SerializedName("rider_phone")
        private              String riderPhone;
        @SerializedName("state")
        private              String state;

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
     * Order status details for the IM screen; rider_state, rst_state and allow_reward are ints
     * that default to 0 when absent.
     */
    public static class StatusForIm {

        @SerializedName("order_url")
        private String orderUrl;

        @SerializedName("rider_page_url")
        private String riderPageUrl;
        @SerializedName("rider_state")
        private int    riderState;
        @SerializedName("rst_image")
        private String rstImage;
        @SerializedName("rst_name")
        private String rstName;
        @SerializedName("rst_state")
        private int    rstState;
        @SerializedName("title")
        private String title;
        @SerializedName("promise_deliver_time_point")
        private String promiseDeliverTimePoint;
        @SerializedName("allow_reward")
        private int allowReward;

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
         * Never returns null: a missing rst_name yields an empty string.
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

        /**
         * Same null-to-empty rule as getRstName, applied to title.
         */
        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Order snapshot with restaurant details and two possible customer phone fields.
     */
    public static class SnapShot {

        @SerializedName("restaurant_name")
        private String  restaurantName;

        @SerializedName("buyer_phone")
        private String  buyerPhone;

        @SerializedName("phone")
        private String  phone;

        @SerializedName("restaurant_phone")
        private String  restaurantPhone;

        @SerializedName("restaurant_id")
        private String  restaurantId;

        @SerializedName("scheme")
        private String  scheme;

        @SerializedName("is_ninja")
        private int     isNinja;

        /**
         * Prefers buyer_phone and falls back to phone when StringUtils2.isNotEmpty rejects
         * buyer_phone; for example, buyer_phone "" and phone "123" gives "123".
         */
        public String getPhone() {
            return StringUtils2.isNotEmpty(buyerPhone) ? buyerPhone : phone;
        }

        /**
         * Any non-zero is_ninja value counts as true, so 1 and 2 both give true, while an absent
         * key leaves 0 and gives false.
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
}
