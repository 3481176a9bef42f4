/*
 * Holds a shop's rating figures, filled by Gson from the JSON keys named in @SerializedName, and
 * hands them out as raw getters plus a few string getters for display. Every method first reads
 * the static $ipChange; when AndroidInstantRuntime.support accepts it for that method's key, the
 * call is forwarded through ipc$dispatch with this instance and the boxed result is cast back,
 * otherwise the local body runs. The string getters pass a score to BigDecimalUtil.round with 1 as
 * the second argument and turn the result into text. The comparison text chooses one of three
 * string resources through ResourceHelper. There are no setters, so values come only from
 * deserialization.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.R;
import me.ele.base.utils.BigDecimalUtil;
import me.ele.base.utils.ResourceHelper;

public class ShopRatingScores {
    /**
     * Static and transient, so Gson neither reads nor writes it; it is only consulted before each
     * method body.
     */
    private static transient IpChange $ipChange;
    @SerializedName("compare_rating")
    private float compareRating;
    @SerializedName("deliver_time")
    private int deliverTime;
    @SerializedName("food_score")
    private float foodScore;
    @SerializedName("overall_score")
    private float overallScore;
    @SerializedName("order_rating_amount")
    private int orderRatingAmount;
    @SerializedName("package_score")
    private float packageScore;
    @SerializedName("service_score")
    private float serviceScore;
    @SerializedName("taste_score")
    private float tasteScore;
    @SerializedName("shop_score")
    private float shopScore;
    @SerializedName("rider_score")
    private float riderScore;
    /**
     * These two keys are camelCase while the others are snake_case, so the JSON must use these
     * exact spellings or the strings stay null.
     */
    @SerializedName("fixedRiderGoodRate")
    private String fixedRiderGoodRate;
    @SerializedName("fixedCompareRating")
    private String fixedCompareRating;

    public String getRiderScoreText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51139")) {
            return (String) change.ipc$dispatch("51139", new Object[]{this});
        }
        return String.valueOf(BigDecimalUtil.round(this.riderScore, 1));
    }

    public String getDeliverTimeText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51160")) {
            return (String) change.ipc$dispatch("51160", new Object[]{this});
        }
        return String.valueOf(getShopScore());
    }

    public String getTasteScoreText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51168")) {
            return (String) change.ipc$dispatch("51168", new Object[]{this});
        }
        return String.valueOf(BigDecimalUtil.round(this.tasteScore, 1));
    }

    public String getPackageScoreText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51115")) {
            return (String) change.ipc$dispatch("51115", new Object[]{this});
        }
        return String.valueOf(BigDecimalUtil.round(this.packageScore, 1));
    }

    public float getShopScore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51151")) {
            return ((Float) change.ipc$dispatch("51151", new Object[]{this})).floatValue();
        }
        // The rounded value is cast back to float, so callers get a float even though it passes
        // through BigDecimalUtil.round.
        return (float) BigDecimalUtil.round(this.shopScore, 1);
    }

    public int getDeliverTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51069")) {
            return ((Integer) change.ipc$dispatch("51069", new Object[]{this})).intValue();
        }
        return this.deliverTime;
    }

    public float getOverallScore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51109")) {
            return ((Float) change.ipc$dispatch("51109", new Object[]{this})).floatValue();
        }
        return this.overallScore;
    }

    public float getCompareRating() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51134")) {
            return ((Float) change.ipc$dispatch("51134", new Object[]{this})).floatValue();
        }
        return this.compareRating;
    }

    public String getCompareRatingText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51100")) {
            return (String) change.ipc$dispatch("51100", new Object[]{this});
        }
        // Exact equality, so only a value of exactly zero (negative zero included) gives the
        // neutral text, which takes no format argument.
        if (this.compareRating == 0.0f) {
            return ResourceHelper.getString(R.string.sp_as_good_as_other_shops_nearby);
        }
        // The worse-than resource is the default, so any negative value keeps it, and so does NaN,
        // because both comparisons are false for NaN.
        int resId = R.string.sp_worse_than_other_shopss_nearby;
        if (this.compareRating > 0.0f) {
            resId = R.string.sp_better_than_other_shops_nearby;
        }
        // The sign picks the wording and only the magnitude is shown: a rating of 0.123 becomes
        // 12.3 after multiplying by 100, stays 12.3 after Math.abs, and is then rounded and passed
        // as the single format argument.
        return ResourceHelper.getFormattedString(resId, String.valueOf(BigDecimalUtil.round(Math.abs(this.compareRating * 100.0f), 1)));
    }

    public float getFoodScore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51095")) {
            return ((Float) change.ipc$dispatch("51095", new Object[]{this})).floatValue();
        }
        return this.foodScore;
    }

    public double getServiceScore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51145")) {
            return ((Double) change.ipc$dispatch("51145", new Object[]{this})).doubleValue();
        }
        // The float field is widened to double on return.
        return this.serviceScore;
    }

    public int getOrderRatingAmount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51126")) {
            return ((Integer) change.ipc$dispatch("51126", new Object[]{this})).intValue();
        }
        return this.orderRatingAmount;
    }

    public String getFixedCompareRating() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51076")) {
            return (String) change.ipc$dispatch("51076", new Object[]{this});
        }
        // Returned exactly as deserialized, with no rounding or formatting.
        return this.fixedCompareRating;
    }

    public String getFixedRiderGoodRate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51084")) {
            return (String) change.ipc$dispatch("51084", new Object[]{this});
        }
        return this.fixedRiderGoodRate;
    }
}
