/*
 * Serializable, Gson-mapped settings for the discount price animation: the final price, the extra
 * amount the animation starts above it, and how long it runs.
 */
package me.ele.booking.ui.checkout.dynamic.mist;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class DiscountPriceModel implements Serializable {

    /**
     * Defaults to 300 when the JSON omits the key. DiscountPriceView uses it as the animator
     * duration in milliseconds.
     */
    @SerializedName("duration")
    private long duration = 300;
    @SerializedName("discountPrice")
    private double discountPrice;
    @SerializedName("discount")
    private double discount;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * True only for a strictly positive price. Zero, negative or missing values give false.
     */
    public boolean isAvailable() {
        return discountPrice > 0;
    }

    static {
        ReportUtil.addClassCallTime(2081647959);
        ReportUtil.addClassCallTime(1028243835);
    }
}
