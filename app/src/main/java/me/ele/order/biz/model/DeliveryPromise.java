/*
 * Holds a delivery promise read from JSON by Gson and works out the arrival time to show. A
 * non-empty promised time point from the server is shown as it is. Otherwise the order start time
 * is parsed and the promised duration, given in minutes, is added to it. Any failure along that
 * path leaves the placeholder "N/A".
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.ele.base.utils.DateUtils3;
import me.ele.StringUtils2;

public class DeliveryPromise {
    @SerializedName("label")
    private int label;

    @SerializedName("claim_type")
    private ClaimType claimType;

    @SerializedName("e_ontime_status")
    private EOntimeStatus eOntimeStatus;

    @SerializedName("description")
    private String description;

    /**
     * Given in minutes: getPromiseDeliverTimeMillis scales it by 60 * 1000.
     */
    @SerializedName("promise_deliver_time")
    private int promiseDeliverTime; // 预期送达时长

    @SerializedName("promise_deliver_time_point")
    private String promiseDeliverTimePoint; // 预期送达时间点

    @SerializedName("order_start_time")
    private String orderStartTime; // 下单时间

    @SerializedName("book_date_description")
    private String bookDateDescription;

    public int getLabel() {
        return label;
    }

    public ClaimType getClaimType() {
        return claimType;
    }

    public EOntimeStatus getEOntimeStatus() {
        return eOntimeStatus;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Computed in int arithmetic before widening, for example 45 minutes gives 2,700,000 ms.
     */
    public int getPromiseDeliverTimeMillis() {
        return promiseDeliverTime * 60 * 1000;
    }

    public String getBookDateDescription() {
        return bookDateDescription;
    }

    /**
     * For example, a start of "… 12:00" and a promised time of 30 gives "12:30"; a non-empty time
     * point skips the calculation.
     */
    public String getDisplayDeliverTime() {
        String time = "N/A";
        if (StringUtils2.isEmpty(promiseDeliverTimePoint)) {
            long millis = getOrderStartMillis();
            // Zero is the failure value of getOrderStartMillis, so a missing or unparseable start
            // time keeps "N/A".
            if (millis != 0) {
                try {
                    Date estimatedArrival = new Date(millis + getPromiseDeliverTimeMillis());
                    time = DateUtils3.format4(estimatedArrival, "HH:mm");
                } catch (Exception ignored) {
                    // nothing to do.
                }
            }
        } else {
            time =  promiseDeliverTimePoint;
        }
        return time;
    }

    /**
     * Parses with the pattern "yyyy-MM-dd HH:mm" in the default locale and time zone, and returns
     * 0 when the start time is null or does not match.
     */
    public long getOrderStartMillis() {
        long millis = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date parse = format.parse(orderStartTime);
            millis = parse.getTime(); //毫秒数
        } catch (Exception ignored) {
            // nothing to do.
        }
        return millis;
    }

    /**
     * The JSON carries these as the strings "0" and "1".
     */
    public enum ClaimType {
        @SerializedName("0")
        ON_TIME,
        @SerializedName("1")
        E_ON_TIME
    }

    public class EOntimeStatus {

        @SerializedName("description")
        private String description;

        @SerializedName("highlight")
        private int highlight;

        public String getDescription() {
            return description;
        }

        /**
         * Any positive value counts as highlighted; zero or negative does not.
         */
        public boolean isHighlight() {
            return highlight > 0;
        }
    }

}
