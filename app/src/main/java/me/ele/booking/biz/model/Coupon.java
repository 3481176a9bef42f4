/*
 * Models one merchant coupon as Gson reads it from JSON: its hongbao entries, counts, amounts and
 * a nested receive tip. Status and type constants sit beside the fields. The two action getters
 * turn the numeric status into a string code, and DiscountTip turns its integer flag into a
 * boolean. Outside code can only read the fields, while the protected ones stay open to
 * subclasses.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.service.booking.model.SerialItem;

public class Coupon implements Serializable {

    /**
     * A fixed value keeps Java deserialization from rejecting stored instances when the class is
     * recompiled with compatible changes.
     */
    private static final long serialVersionUID = 8263760368815726979L;

    @SerializedName("merchant_coupon_id")
    private String couponId;

    @SerializedName("title")
    protected String title;

    @SerializedName("subTitle")
    protected String subTitle;

    @SerializedName("scheme")
    protected String scheme;

    @SerializedName("status")
    private int status;

    @SerializedName("status_text")
    private String statusText;

    @SerializedName("hongbao_sn")
    private String hongbaoSn;

    @SerializedName("hongpon_entities")
    protected List<SerialItem> hongbaoList;

    @SerializedName("available_count")
    private int availableCount;

    @SerializedName("unavailable_count")
    private int inValidCount;

    @SerializedName("disabled")
    protected boolean disable;

    //红包总价格
    @SerializedName("recommendsTotalPrice")
    private float recommendsTotalPrice;

    @SerializedName("amount")
    private float discountAmount;

    @SerializedName("show_type")
    private String showType;

    @SerializedName("receive_tip")
    private DiscountTip discountTip;

    @SerializedName("bestPromotionStatus")
    protected int bestPromotionStatus;

    /**
     * These are string action codes returned by getHongbaoAction and getCouponAction, and are
     * separate from the integer STATUS_ values below.
     */
    public static final String NOT_USE = "0";

    public static final String IN_USE = "1";

    //商家优惠券status定义
    public static final int STATUS_NOT_USE = 0;

    public static final int STATUS_USE = 1;

    /**
     * Neither action getter checks this value, so a coupon with status -1 still maps to IN_USE.
     */
    public static final int STATUS_INVALID = -1;

    //商家优惠券type定义
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_SUPER_VIP = "supervip";
    public static final String TYPE_INVALID_SPECIAL = "invalid_special";
    public static final String TYPE_INVALID_NORMAL = "invalid_normal";

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getScheme() {
        return scheme;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getHongbaoSn() {
        return hongbaoSn;
    }

    public List<SerialItem> getHongbaoList() {
        return hongbaoList;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    public float getDiscountAmount() {
        return discountAmount;
    }

    /**
     * Only status 0 yields NOT_USE ("0"), and every other value, for example 1 or -1, yields
     * IN_USE ("1"). A coupon read without a status key keeps 0 and so reports NOT_USE.
     */
    public String getHongbaoAction() {
        if (status == STATUS_NOT_USE) {
            return Coupon.NOT_USE;
        }
        return Coupon.IN_USE;
    }

    /**
     * Applies the same mapping as getHongbaoAction: status 0 gives "0", and any other status gives
     * "1".
     */
    public String getCouponAction() {
        if (status == STATUS_NOT_USE) {
            return Coupon.NOT_USE;
        }
        return Coupon.IN_USE;
    }

    public String getShowType() {
        return showType;
    }

    public DiscountTip getDiscountTip() {
        return discountTip;
    }

    /**
     * This is the tip read from receive_tip, whose validity flag arrives as an integer rather than
     * a boolean.
     */
    public static class DiscountTip implements Serializable {
        private static final long serialVersionUID = -2154237655704437625L;

        @SerializedName("is_valid")
        private int isValid;

        @SerializedName("tip")
        private String tip;

        /**
         * Only exactly 1 counts as valid, so 0, 2 or a missing key (left at 0) all return false.
         */
        public boolean isValid() {
            return isValid == 1;
        }

        public String getTip() {
            return tip;
        }
    }

    public boolean isDisable() {
        return disable;
    }

    public float getRecommendsTotalPrice() {
        return recommendsTotalPrice;
    }

    public int getBestPromotionStatus() {
        return bestPromotionStatus;
    }

}
