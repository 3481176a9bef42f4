/*
 * Gson model for a shop's rating figures: raw scores are parsed from snake-case keys, and getters
 * either return them as stored or round them to one decimal for display text. The comparison with
 * nearby shops is turned into a localized sentence chosen by the sign of compareRating.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.R;
import me.ele.base.utils.DecimalUtil;
import me.ele.base.utils.ResourceUtil;

public class ShopScore {

    @SerializedName("package_score")
    private float packageScore;

    @SerializedName("shop_score")
    private float shopScore;

    @SerializedName("deliver_time")
    private int deliverTime;

    @SerializedName("overall_score")
    private float overallScore;

    @SerializedName("compare_rating")
    //与附近商家相比的评分
    private float compareRating;


    @SerializedName("order_rating_amount")
    //历史评论数
    private int orderRatingAmount;

    @SerializedName("food_score")
    //餐品评分
    private float foodScore;

    @SerializedName("service_score")
    //服务评分
    private float serviceScore;

    @SerializedName("rider_score")
    //骑手评分
    private float riderScore;

    @SerializedName("taste_score")
    private float tasteScore;


    @SerializedName("fixedCompareRating")
    private String fixedCompareRating;

    @SerializedName("fixedRiderGoodRate")
    private String fixedRiderGoodRate;

    public String getRiderScoreText() {
        // Each text getter rounds to one decimal with DecimalUtil and then converts the result
        // with String.valueOf.
        return String.valueOf(DecimalUtil.roundToDecimals(riderScore, 1));
    }

    public String getDeliverTimeText() {
        return String.valueOf(getShopScore());
    }

    public String getTasteScoreText() {
        return String.valueOf(DecimalUtil.roundToDecimals(tasteScore, 1));
    }

    public String getPackageScoreText() {
        return String.valueOf(DecimalUtil.roundToDecimals(packageScore, 1));
    }

    public float getShopScore() {
        return (float) DecimalUtil.roundToDecimals(shopScore, 1);
    }

    public int getDeliverTime() {
        return this.deliverTime;
    }

    public float getOverallScore() {
        return this.overallScore;
    }

    public float getCompareRating() {
        return this.compareRating;
    }

    public String getCompareRatingDescription() {
        // Exactly zero picks the as-good-as string, which takes no format argument.
        if (this.compareRating == 0) {
            return ResourceUtil.getString(R.string.sp_as_good_as_other_shops_nearby);
        }
        // The rating is treated as a fraction: its magnitude is multiplied by 100 and rounded to
        // one decimal, so -0.05 picks the worse-than string with 5.0 as its argument, and 0.123
        // picks better-than with about 12.3.
        return ResourceUtil.getString(this.compareRating > 0 ? R.string.sp_better_than_other_shops_nearby : R.string.sp_worse_than_other_shopss_nearby, String.valueOf(DecimalUtil.roundToDecimals(Math.abs(this.compareRating * 100), 1)));
    }

    public float getFoodScore() {
        return foodScore;
    }

    /**
     * The stored float is widened to double here, unlike the other score getters.
     */
    public double getServiceScore() {
        return serviceScore;
    }

    public int getOrderRatingAmount() {
        return orderRatingAmount;
    }

    public String getFixedCompareRating() {
        return fixedCompareRating;
    }

    public String getFixedRiderGoodRate() {
        return fixedRiderGoodRate;
    }
}
