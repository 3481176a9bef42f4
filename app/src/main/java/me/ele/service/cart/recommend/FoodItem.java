/*
 * Gson-mapped recommended food that, besides plain getters, builds styled price text for display.
 * The price label joins a bold, coloured current price, whose first character is sized apart from
 * the rest, with a space and a struck-through original price when the original price is higher.
 * Both public label methods go through the same two builders; they differ only in whether a
 * caller-chosen colour or the default is used.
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

import me.ele.service.DataUtils;

public class FoodItem {

  @SerializedName(value = "food_id")
  private String foodId;
  @SerializedName(value = "sku_id")
  private String skuId;
  @SerializedName(value = "name")
  private String name;
  @SerializedName(value = "price")
  private double price;
  @SerializedName(value = "original_price")
  private double originalPrice;
  @SerializedName(value = "image_path")
  private String imagePath;
  @SerializedName(value = "month_sales")
  private int monthSales;
  @SerializedName(value = "satisfy_rate")
  private int satisfyRate;
  @SerializedName(value = "is_new")
  private boolean newItem;
  @SerializedName(value = "discount_activity")
  private String discountActivity;
  @SerializedName(value = "category_id")
  private String categoryId;
  @SerializedName(value = "activities")
  private List<FoodLabel> activities;
  @SerializedName(value = "scheme")
  private String scheme;
  @SerializedName(value = "reason")
  private String reason;
  @SerializedName(value = "recommendation_extra")
  private String recommendationExtra;
  @SerializedName("item_id")
  private String itemId;


  /**
   * Returns an empty string rather than null when name is absent.
   */
  public String getName() {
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
    return newItem;
  }


  public String getReason() {
    return reason;
  }

  /**
   * Example: price 12 and originalPrice 15 give the current-price span, a space, then the
   * struck-through 15 span; with originalPrice 0, as when the key is absent, only the current
   * price is returned.
   */
  public CharSequence getPriceLabel() {
    if (originalPrice > price) {
      return new SpannableStringBuilder().append(formatPriceSpan(null)).append(" ")
          .append(buildOriginalPriceLabel());
    } else {
      return formatPriceSpan(null);
    }
  }

  /**
   * Same layout as getPriceLabel, but the current price uses the given colour string, falling back
   * to the default when it is null or empty.
   */
  public CharSequence getPriceLabelColored(String color) {
    if (originalPrice > price) {
      return new SpannableStringBuilder().append(formatPriceSpan(color)).append(" ")
          .append(buildOriginalPriceLabel());
    } else {
      return formatPriceSpan(color);
    }
  }


  private CharSequence formatPriceSpan(String color) {
    return buildPriceSpan(10, 18, color);
  }

  /**
   * Sizes are in dp because AbsoluteSizeSpan gets dip=true: the first character of the formatted
   * price uses first and the rest use last, all bold. The formatted price must be at least one
   * character long or the 0..1 span throws, and a non-empty colour that Color.parseColor cannot
   * read throws IllegalArgumentException.
   */
  public CharSequence buildPriceSpan(int first, int last, String color) {
    SpannableString spannableString = new SpannableString(DataUtils.formatPrice(price));
    int length = spannableString.length();
    color = TextUtils.isEmpty(color) ? "#ff6000" : color;
    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString
        .setSpan(new AbsoluteSizeSpan(first, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString
        .setSpan(new AbsoluteSizeSpan(last, true), 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString
        .setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  private CharSequence buildOriginalPriceLabel() {
    return buildOriginalPriceSpan(12);
  }

  /**
   * The whole text gets one size in dp, the fixed colour and a strikethrough.
   */
  public CharSequence buildOriginalPriceSpan(int size) {
    SpannableString spannableString = new SpannableString(DataUtils.formatPrice(originalPrice));
    int length = spannableString.length();
    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new AbsoluteSizeSpan(size, true), 0, length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new StrikethroughSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  public String getCategoryId() {
    return categoryId;
  }

  /**
   * Returns null, not an exception, when activities is null or empty.
   */
  public FoodLabel getFirstActivity() {
    return DataUtils.isCollectionNotEmpty(activities) ? activities.get(0) : null;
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
