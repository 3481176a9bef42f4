/*
 * Builds styled price text for food listings from prices formatted by StringUtils2.formatNumber.
 * formatFoodPriceSpans and formatMinPriceSpans choose which price of a food or its specs to show.
 * They delegate to formatPrice for a plain price, formatPriceWithOriginal for a price followed by
 * a struck-through original, or buildPriceSpan for a lowest price with a trailing suffix
 * character. In each styled price the first character gets the integer size and the rest the
 * decimal size, so the split is by position, not by the decimal point.
 */
package me.ele.shopping.utils;

import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.FoodWithSpecs;

public class PriceSpanFormatter {
    private PriceSpanFormatter() {
    }

    /**
     * Defaults: the first character at 12 and the remaining characters at 18, in the orange color
     * resource.
     */
    public static CharSequence formatFoodPrice(FoodItem foodItem) {
        return formatFoodPriceSpans(foodItem, 12, 18, R.color.orange);
    }

    public static CharSequence formatFoodPriceSpans(FoodItem foodItem, int integerSize, int decimalSize, @ColorRes int color) {
        CharSequence formattedPrice;
        if (foodItem instanceof FoodWithSpecs) {
            FoodWithSpecs food = (FoodWithSpecs) foodItem;
            List<FoodItem> foods = food.getSpecFoods();
            int count = CollectionUtils.size(foods);
            // More than one spec shows the lowest price with the suffix, and no specs give an
            // empty string.
            if (count > 1) {
                formattedPrice = formatSpecFoodsRange(food, integerSize, decimalSize, color);
            } else if (count == 1) {
                FoodItem serverFood = foods.get(0);
                // Outside a promotion category with zero promotion stock, or with a promotion
                // threshold above 1, the single spec shows only its origin price. Otherwise it
                // shows the current price, plus the struck original for special offers.
                if (!food.isInPromotionCategory()
                        && food.getPromotionStock() == 0) {
                    formattedPrice = formatPrice(serverFood.getOriginPrice(), integerSize, decimalSize, color);
                } else {
                    if (food.getPromotionThreshold() > 1) {
                        formattedPrice = formatPrice(serverFood.getOriginPrice(), integerSize, decimalSize, color);
                    } else {
                        formattedPrice = formatPriceWithOriginal(serverFood, integerSize, decimalSize, color);
                    }
                }
            } else {
                formattedPrice = "";
            }
        } else {
            // A food without specs goes straight to the current price, with the original added
            // when it is a special offer.
            formattedPrice = formatPriceWithOriginal(foodItem, integerSize, decimalSize, color);
        }
        return formattedPrice;
    }

    public static CharSequence formatMinPriceSpans(FoodItem foodItem, int integerSize, int decimalSize, @ColorRes int color) {
        CharSequence formattedPrice;
        if (foodItem instanceof FoodWithSpecs) {
            FoodWithSpecs food = (FoodWithSpecs) foodItem;
            List<FoodItem> foods = food.getSpecFoods();
            int count = CollectionUtils.size(foods);
            // The lowest spec is picked by current price, without the promotion-threshold rule of
            // formatSpecFoodsRange, and shown with the suffix.
            if (count > 1) {
                FoodItem minPriceFood = Collections.min(foods, new Comparator<FoodItem>() {
                    @Override
                    public int compare(FoodItem lhs, FoodItem rhs) {
                        return Double.compare(lhs.getPrice(), rhs.getPrice());
                    }
                });
                formattedPrice = buildPriceSpan(integerSize, decimalSize, color, minPriceFood.getPrice());
            } else if (count == 1) {
                FoodItem foodItem1 = foods.get(0);
                // A threshold above 1 shows the origin price instead of the current one.
                double price = food.getPromotionThreshold() > 1 ? foodItem1.getOriginPrice()
                        : foodItem1.getPrice();
                formattedPrice = formatPrice(price, integerSize, decimalSize, color);
            } else {
                formattedPrice = "";
            }
        } else {
            formattedPrice = formatPrice(foodItem.getPrice(), integerSize, decimalSize, color);
        }
        return formattedPrice;
    }

    /**
     * Reached from formatFoodPriceSpans only with more than one spec. When the food has a
     * promotion with a threshold above 1, origin prices are compared instead of current ones. For
     * example, specs at 8 and 10 with origins 12 and 9 yield 8 without that promotion and 9 with
     * it.
     */
    private static CharSequence formatSpecFoodsRange(FoodWithSpecs foodWithSpecs, int integerSize, int decimalSize, @ColorRes int color) {
        List<FoodItem> foods = foodWithSpecs.getSpecFoods();
        double min = Integer.MAX_VALUE;
        for (int i = CollectionUtils.size(foods) - 1; i >= 0; i--) {
            double price;
            if (foodWithSpecs.hasPromotion() && foodWithSpecs.getPromotionThreshold() > 1) {
                price = foods.get(i).getOriginPrice();
            } else {
                price = foods.get(i).getPrice();
            }
            if (price < min) {
                min = price;
            }
        }
        return buildPriceSpan(integerSize, decimalSize, color, min);
    }

    /**
     * The text is the formatted price, a space and a one-character suffix, with sizes converted by
     * DisplayUtils.toPixel rather than the dip flag used in formatPrice. The resource color covers
     * everything, the integer size covers index 0, and the decimal size covers index 1 up to the
     * suffix. Bold covers all but the suffix, which gets size 10 and a fixed color overriding the
     * resource color.
     */
    @NonNull
    private static CharSequence buildPriceSpan(int integerSize, int decimalSize, @ColorRes int color, double price) {
        SpannableString priceString = new SpannableString(StringUtils2.formatNumber(price) + " 起");
        final int orange = ResourceUtils.getColor(color);
        priceString.setSpan(new ForegroundColorSpan(orange), 0, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceString.setSpan(new AbsoluteSizeSpan(DisplayUtils.toPixel(integerSize)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceString.setSpan(new AbsoluteSizeSpan(DisplayUtils.toPixel(decimalSize)), 1, priceString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        priceString.setSpan(new StyleSpan(Typeface.BOLD), 0, priceString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        priceString.setSpan(new AbsoluteSizeSpan(DisplayUtils.toPixel(10.0F)), priceString.length() - 1, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceString.setSpan(new ForegroundColorSpan(0xFFFF5339), priceString.length() - 1, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceString;
    }

    private static CharSequence formatPriceWithOriginal(FoodItem foodItem, int integerSize, int decimalSize, @ColorRes int color) {
        CharSequence formattedPrice;
        // Special offers show the current price, a space, then the origin price at size 12 in the
        // color_9 resource with strikethrough.
        if (foodItem.isSpecialOffer()) {
            formattedPrice = new SpannableStringBuilder()
                    .append(formatPrice(foodItem.getPrice(), integerSize, decimalSize, color))
                    .append(" ")
                    .append(formatOriginalPrice(foodItem.getOriginPrice()));
        } else {
            formattedPrice = formatPrice(foodItem.getPrice(), integerSize, decimalSize, color);
        }
        return formattedPrice;
    }

    private static CharSequence formatOriginalPrice(double price) {
        return formatStrikethroughPrice(price, 12, R.color.color_9);
    }

    /**
     * Shows the upper price only when it is strictly greater than lower; for example, 8 and 12
     * give both, while 8 and 8 give only the lower. The upper part comes from formatBoldPrice, so
     * it is also struck through.
     */
    public static CharSequence formatPriceRange(double lower, int lowerInteger, int lowerDecimal, @ColorRes int lowerColor, double upper, int upperSize, @ColorRes int upperColor) {
        CharSequence formattedPrice;
        formattedPrice = new SpannableStringBuilder();
        CharSequence lowerPrice = formatPrice(lower, lowerInteger, lowerDecimal, lowerColor);
        if (upper > lower) {
            CharSequence upperPrice = formatBoldPrice(upper, upperSize, upperColor);
            ((SpannableStringBuilder) formattedPrice).append(lowerPrice)
                    .append(" ")
                    .append(upperPrice);
        } else {
            formattedPrice = lowerPrice;
        }
        return formattedPrice;
    }

    public static CharSequence formatPrice(double price, int integerSize, int decimalSize, @ColorRes int color) {
        SpannableString spannableString = new SpannableString(StringUtils2.formatNumber(price));
        final int orange = ResourceUtils.getColor(color);
        spannableString.setSpan(new ForegroundColorSpan(orange), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Sizes here are in dip through the AbsoluteSizeSpan flag. If formatNumber gave 12.5, then
        // 1 would use integerSize and 2.5 decimalSize.
        spannableString.setSpan(new AbsoluteSizeSpan(integerSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(decimalSize, true), 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static CharSequence formatStrikethroughPrice(double price, int size, @ColorRes int color) {
        SpannableString spannableString = new SpannableString(StringUtils2.formatNumber(price));
        spannableString.setSpan(new AbsoluteSizeSpan(size, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(color)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static CharSequence formatBoldPrice(double price, int size, @ColorRes int color) {
        // The cast holds because formatStrikethroughPrice always returns a SpannableString; bold
        // is layered on top of its size, color and strikethrough spans.
        SpannableString spannableString = (SpannableString) formatStrikethroughPrice(price, size, color);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * The color covers both the sign and the space, while bold starts at index 1 and so covers
     * only the trailing space.
     */
    public static CharSequence formatYenSign(@ColorRes int color) {
        SpannableString priceString = new SpannableString("¥ ");
        priceString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(color)), 0, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceString.setSpan(new StyleSpan(Typeface.BOLD), 1, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceString;
    }
}
