/*
 * Gson-mapped coupon summary for an order: how many coupons can and cannot be used, a status
 * parsed from the strings "-1", "0" or "1", the status text, a receive tip and the merchant coupon
 * id. getCouponAction collapses the three-way status into the int flags IN_USE or NOT_USE.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coupon implements Serializable {
    /**
     * Plain int flags returned by getCouponAction; they are separate from the CouponStatus
     * constants of the same names.
     */
    public final static int IN_USE = 1;
    public final static int NOT_USE = 0;

    /**
     * Gson matches the JSON status string to a constant through each SerializedName value, so "0"
     * becomes NOT_USE.
     */
    public enum CouponStatus {
        @SerializedName("-1")
        NOT_SUPPORT,
        @SerializedName("0")
        NOT_USE,
        @SerializedName("1")
        USE
    }

    @SerializedName("available_count")
    private int validCount;// 可用优惠券个数
    @SerializedName("unavailable_count")
    private int inValidCount;// 不可用优化券个数
    @SerializedName("status")
    private CouponStatus status;
    @SerializedName("status_text")
    private String description;
    @SerializedName("receive_tip")
    private CouponTip couponTip;
    @SerializedName("merchant_coupon_id")
    private String id;

    public String getDescription() {
        return description;
    }

    public CouponStatus getCouponStatus() {
        return status;
    }

    /**
     * Reads the same description field as getDescription.
     */
    public String getCouponStatusText() {
        return description;
    }

    /**
     * Only NOT_USE yields 0; NOT_SUPPORT, USE and a null status all yield 1. For example, status
     * "-1" parses to NOT_SUPPORT and returns IN_USE.
     */
    public Integer getCouponAction() {
        return status == CouponStatus.NOT_USE ? NOT_USE : IN_USE;
    }

    public int getValidCount() {
        return validCount;
    }

    public int getInValidCount() {
        return inValidCount;
    }

    public String getCouponId() {
        return id;
    }

    public CouponTip getCouponTip() {
        return couponTip;
    }

    public static class CouponTip implements Serializable {
        @SerializedName("is_valid")
        private int isValid;
        @SerializedName("tip")
        private String tip;

        /**
         * Only the value 1 counts as valid; 0 or any other number returns false.
         */
        public boolean isValid() {
            return isValid == 1;
        }

        public String getTip() {
            return tip;
        }
    }
}
