/*
 * Holds a shop's rating summary parsed by Gson and turns some of its scores into display text. The
 * score text getters pass the value through DecimalUtils.round with one decimal place before
 * String.valueOf, while most plain getters return the parsed values unchanged; getShopScore is the
 * exception and also rounds. getCompareRatingDescription picks one of three string resources by
 * the sign of compareRating and formats its magnitude as a percentage. Each method first defers to
 * the static $ipChange hook when the runtime reports support for that method's key.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.DecimalUtils;
import me.ele.base.utils.ResourceUtil;

public class ShopRating {
    private static transient IpChange $ipChange;
    @SerializedName("rider_score")
    private float riderScore;
    @SerializedName("deliver_time")
    private int deliverTime;
    @SerializedName("package_score")
    private float packageScore;
    @SerializedName("taste_score")
    private float tasteScore;
    @SerializedName("overall_score")
    private float overallScore;
    @SerializedName("compare_rating")
    private float compareRating;
    @SerializedName("shop_score")
    private float shopScore;
    @SerializedName("order_rating_amount")
    private int orderRatingAmount;
    @SerializedName("food_score")
    private float foodScore;
    @SerializedName("service_score")
    private float serviceScore;
    @SerializedName("fixedCompareRating")
    private String fixedCompareRating;
    @SerializedName("fixedRiderGoodRate")
    private String fixedRiderGoodRate;

    static {
        ReportUtil.addClassCallTime(1161348158);
    }

    public String getRiderScoreText() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5511")) {
            return (String) ipChange.ipc$dispatch("5511", new Object[]{this});
        }
        // Rounded with DecimalUtils.round to one decimal place, then converted with
        // String.valueOf, the same steps used by the taste and package text getters.
        return String.valueOf(DecimalUtils.round(riderScore, 1));
    }

    public String getDeliverTimeText() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5544")) {
            return (String) ipChange.ipc$dispatch("5544", new Object[]{this});
        }
        // The text is built from getShopScore, the rounded shop score, and does not read the
        // deliverTime field, which only getDeliverTime returns.
        return String.valueOf(getShopScore());
    }

    public String getTasteScoreText() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5552")) {
            return (String) ipChange.ipc$dispatch("5552", new Object[]{this});
        }
        return String.valueOf(DecimalUtils.round(tasteScore, 1));
    }

    public String getPackageScoreText() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5486")) {
            return (String) ipChange.ipc$dispatch("5486", new Object[]{this});
        }
        return String.valueOf(DecimalUtils.round(packageScore, 1));
    }

    public float getShopScore() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5530")) {
            return (Float) ipChange.ipc$dispatch("5530", new Object[]{this});
        }
        // The round result is cast back to float, so this getter and getDeliverTimeText both
        // reflect the same DecimalUtils.round(shopScore, 1) value.
        return (float) DecimalUtils.round(shopScore, 1);
    }

    public int getDeliverTime() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5415")) {
            return (Integer) ipChange.ipc$dispatch("5415", new Object[]{this});
        }
        return deliverTime;
    }

    public float getOverallScore() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5477")) {
            return (Float) ipChange.ipc$dispatch("5477", new Object[]{this});
        }
        return overallScore;
    }

    public float getCompareRating() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5506")) {
            return (Float) ipChange.ipc$dispatch("5506", new Object[]{this});
        }
        return compareRating;
    }

    public String getCompareRatingDescription() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5455")) {
            return (String) ipChange.ipc$dispatch("5455", new Object[]{this});
        }
        // Only an exact zero selects the neutral string, which takes no format argument; any
        // nonzero value, however small, goes to the branch below.
        if (compareRating == 0) {
            return ResourceUtil.getString(R.string.sp_as_good_as_other_shops_nearby);
        }
        // The sign picks the better or worse string and only the magnitude is formatted: a
        // compareRating of -0.125 becomes 12.5 after multiplying by 100 and Math.abs, and that
        // value, rounded to one decimal place and turned into text, is passed as the argument.
        return ResourceUtil.getString(compareRating > 0 ? R.string.sp_better_than_other_shops_nearby : R.string.sp_worse_than_other_shopss_nearby, String.valueOf(DecimalUtils.round(Math.abs((compareRating * 100)), 1)));
    }

    public float getFoodScore() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5448")) {
            return (Float) ipChange.ipc$dispatch("5448", new Object[]{this});
        }
        return foodScore;
    }

    /**
     * The float field is widened to double on return, which is why the dispatched result is cast
     * to Double rather than Float.
     */
    public double getServiceScore() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5517")) {
            return (Double) ipChange.ipc$dispatch("5517", new Object[]{this});
        }
        return serviceScore;
    }

    public int getOrderRatingAmount() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5495")) {
            return (Integer) ipChange.ipc$dispatch("5495", new Object[]{this});
        }
        return orderRatingAmount;
    }

    /**
     * Returns the server-provided string as is, unlike getCompareRatingDescription, which builds
     * its text from compareRating; it stays null when the JSON lacks the key.
     */
    public String getFixedCompareRating() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5424")) {
            return (String) ipChange.ipc$dispatch("5424", new Object[]{this});
        }
        return fixedCompareRating;
    }

    public String getFixedRiderGoodRate() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5430")) {
            return (String) ipChange.ipc$dispatch("5430", new Object[]{this});
        }
        return fixedRiderGoodRate;
    }
}
