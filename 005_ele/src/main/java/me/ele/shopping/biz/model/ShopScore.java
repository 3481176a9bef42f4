/*
 * Holds shop rating statistics parsed by Gson and builds a sentence comparing the shop with nearby
 * shops.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.NumberUtils;
import me.ele.ResourceUtils;
import me.ele.shopping.R;

public class ShopScore {
    @SerializedName("food_score")
    private float foodScore;
    @SerializedName("compare_rating")
    private float compareRating;
    @SerializedName("service_score")
    private float serviceScore;
    @SerializedName("order_rating_amount")
    private int orderRatingAmount;
    @SerializedName("overall_score")
    private float overallScore;
    @SerializedName("deliver_time")
    private int deliverTime;

    public int getDeliverTime() {
        return deliverTime;
    }

    public float getOverallScore() {
        return overallScore;
    }

    public float getCompareRating() {
        return compareRating;
    }

    /**
     * Zero picks the equal-to-others string. Otherwise the sign picks the better or worse
     * template, and the magnitude is shown as a percentage: -0.125 becomes 12.5 after abs and
     * ×100, then goes through NumberUtils.round with 1 before it is inserted.
     */
    public String getCompareRatingText() {
        return (compareRating == 0.0f) ? ResourceUtils.getString(R.string.sp_as_good_as_other_shops_nearby) : ResourceUtils.getFormattedString((compareRating > 0.0f) ? R.string.sp_better_than_other_shops_nearby : R.string.sp_worse_than_other_shopss_nearby, new Object[]{String.valueOf(NumberUtils.round(Math.abs(compareRating * 100.0f), 1))});
    }

    public float getFoodScore() {
        return foodScore;
    }

    /**
     * Widens the stored float to double.
     */
    public double getServiceScore() {
        return serviceScore;
    }

    public int getOrderRatingAmount() {
        return orderRatingAmount;
    }
}
