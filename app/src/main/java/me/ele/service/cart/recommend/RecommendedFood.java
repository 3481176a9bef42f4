/*
 * Holds one recommended dish as read by Gson and builds its styled price text. The current price
 * is drawn bold in the given color or a default orange, with its first character smaller than the
 * rest. Only when the original price is higher than the current one is a gray, struck-through
 * original price appended after a space. Prices absent from the JSON stay 0.
 */
package me.ele.service.cart.recommend;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.service.CommonUtils2;

public class RecommendedFood {
    @SerializedName("name")
    private String name;
    @SerializedName("food_id")
    private String foodId;
    @SerializedName("sku_id")
    private String skuId;
    @SerializedName("image_path")
    private String imagePath;
    @SerializedName("price")
    private double price;
    @SerializedName("original_price")
    private double originalPrice;
    @SerializedName("satisfy_rate")
    private int satisfyRate;
    @SerializedName("is_new")
    private boolean isNew;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("month_sales")
    private int monthSales;
    @SerializedName("item_id")
    private String itemId;
    @SerializedName("activities")
    private List<FoodActivity> activities;
    @SerializedName("discount_activity")
    private String discountActivity;
    @SerializedName("reason")
    private String reason;
    @SerializedName("recommendation_extra")
    private String recommendationExtra;
    @SerializedName("category_id")
    private String categoryId;

    public String getName() {
        // A name missing from the JSON reads back as an empty string rather than null.
        return name == null ? "" : name;
    }

    public String getFoodId() {
        return foodId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getMonthSales() {
        return monthSales;
    }

    public int getSatisfyRate() {
        return satisfyRate;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getReason() {
        return reason;
    }

    /**
     * With price 15 and originalPrice 20 this yields the formatted 15 in orange, a space, then the
     * formatted 20 struck through in gray. With originalPrice 0 (absent) or equal to price, only
     * the current price is shown.
     */
    public CharSequence getPriceSpannable() {
        if (originalPrice > price) {
            return new SpannableStringBuilder()
                    .append(buildPriceSpan(null))
                    .append(" ")
                    .append(getOriginalPriceSpan());
        }
        return buildPriceSpan(null);
    }

    /**
     * Same layout as getPriceSpannable, but a non-empty priceColor replaces the default orange for
     * the current price.
     */
    public CharSequence getPriceSpannableWithColor(String priceColor) {
        if (originalPrice > price) {
            return new SpannableStringBuilder()
                    .append(buildPriceSpan(priceColor))
                    .append(" ")
                    .append(getOriginalPriceSpan());
        }
        return buildPriceSpan(priceColor);
    }

    private CharSequence buildPriceSpan(String priceColor) {
        // Sizes are in dp: 10 for the first character and 18 for the rest.
        return createPriceSpan(10, 18, priceColor);
    }

    /**
     * Spans the whole formatted price with color and bold, and splits it into a first character at
     * firstSize and the remainder at restSize. This requires formatPrice to return at least one
     * character, or the span over index 0 to 1 falls outside the text.
     */
    public CharSequence createPriceSpan(int firstSize, int restSize, String priceColor) {
        String priceStr = CommonUtils2.formatPrice(price);

        SpannableString span = new SpannableString(priceStr);
        int legnth = span.length();
        // Null or empty priceColor falls back to #ff6000; any other string goes straight to
        // Color.parseColor, which throws IllegalArgumentException if it cannot parse it.
        span.setSpan(new ForegroundColorSpan(Color.parseColor(TextUtils.isEmpty(priceColor) ? "#ff6000" : priceColor)), 0, legnth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(firstSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(restSize, true), 1, legnth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, legnth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    private CharSequence getOriginalPriceSpan() {
        return createOriginalPriceSpan(12);
    }

    /**
     * The whole formatted original price is gray #999999, struck through and sized in dp.
     */
    public CharSequence createOriginalPriceSpan(int size) {
        String originalPriceStr = CommonUtils2.formatPrice(originalPrice);

        SpannableString span = new SpannableString(originalPriceStr);
        int length = span.length();
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(size, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StrikethroughSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public FoodActivity getFirstActivity() {
        // Returns null unless CommonUtils2.isNotEmpty accepts the list; otherwise returns its
        // first entry only.
        return CommonUtils2.isNotEmpty(activities) ? activities.get(0) : null;
    }

    public String getScheme() {
        return scheme;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getRecommendationExtra() {
        return recommendationExtra;
    }

    public void setRecommendationExtra(String recommendationExtra) {
        this.recommendationExtra = recommendationExtra;
    }
}
