/*
 * Gson-mapped food item for menu and recommendation views. It also builds Android styled price
 * text. A display price is the bold colored current price, followed by a gray struck-through
 * original price only when the original is higher. Both parts get their text from
 * CommonUtils2.formatPrice and are styled with spans, sized in dip. The item id and the
 * recommendation extra can be replaced after parsing through setters.
 */
package me.ele.service.menu.model;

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

public class MenuItem2 {

    @SerializedName("name")
    private String name;
    @SerializedName("item_id")
    private String itemId;
    @SerializedName("food_id")
    private String foodId;
    @SerializedName("sku_id")
    private String skuId;
    @SerializedName("image_path")
    private String imagePath;
    @SerializedName("month_sales")
    private int monthSales;
    @SerializedName("price")
    private double price;
    @SerializedName("original_price")
    private double originalPrice;
    @SerializedName("satisfy_rate")
    private int satisfyRate;
    @SerializedName("discount_activity")
    private String discountActivity;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("activities")
    private List<ActivityTag> activities;
    @SerializedName("is_new")
    private boolean isNew;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("reason")
    private String reason;
    @SerializedName("recommendation_extra")
    private String recommendationExtra;

    public String getName() {
        // A missing name comes back as an empty string, so text views never receive null.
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
     * The original price is shown only when it is strictly greater. For example, price 12 with
     * original 15 gives the current price, a space, then 15 struck through. Equal values, or an
     * absent original that stays 0, show the current price alone.
     */
    public CharSequence getDisplayPrice() {
        if (originalPrice > price) {
            return new SpannableStringBuilder().append(buildPriceText(null)).append(" ").append(buildOriginalPriceText());
        } else {
            return buildPriceText(null);
        }
    }

    /**
     * Same layout as getDisplayPrice, but the current price uses the given color; an empty or null
     * color falls back to the default orange.
     */
    public CharSequence getDisplayPriceWithColor(String color) {
        if (originalPrice > price) {
            return new SpannableStringBuilder().append(buildPriceText(color)).append(" ").append(buildOriginalPriceText());
        } else {
            return buildPriceText(color);
        }
    }

    private CharSequence buildPriceText(String color) {
        // Fixed sizes: 10 dip for the symbol and 18 dip for the digits.
        return buildPriceSpan(10, 18, color);
    }

    // The first character (currency symbol) gets symbolSize, the rest valueSize.
    public CharSequence buildPriceSpan(int symbolSize, int valueSize, String color) {
        SpannableString priceSpan = new SpannableString(CommonUtils2.formatPrice(price));
        int priceTextLength = priceSpan.length();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // malformed caller color fails here instead of falling back.
        priceSpan.setSpan(new ForegroundColorSpan(Color.parseColor(TextUtils.isEmpty(color) ? "#ff6000" : color)), 0, priceTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Assumes the formatted text has at least one character; the spans cover ranges [0,1) and
        // [1,length), so for a text of length n, characters 1 to n-1 get valueSize.
        priceSpan.setSpan(new AbsoluteSizeSpan(symbolSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new AbsoluteSizeSpan(valueSize, true), 1, priceTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, priceTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceSpan;
    }

    private CharSequence buildOriginalPriceText() {
        return buildOriginalPriceSpan(12);
    }

    public CharSequence buildOriginalPriceSpan(int textSize) {
        SpannableString spannableString = new SpannableString(CommonUtils2.formatPrice(originalPrice));
        int spanLength = spannableString.length();
        // Fixed gray color, one size for the whole text, and a strikethrough mark it as the former
        // price.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), 0, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StrikethroughSpan(), 0, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Returns null when there are no activities, otherwise the first in server order.
     */
    public ActivityTag getFirstActivity() {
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
