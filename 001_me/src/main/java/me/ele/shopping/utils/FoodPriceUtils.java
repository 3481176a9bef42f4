/*
 * Builds price strings and Android styled price text for food items. The price text is the current
 * price in the theme color and bold, with one size for the leading character and another for the
 * rest, sometimes followed by a gray struck-through original price. Entry points choose a case
 * from the spec count, ingredient info, promotion flags and promotion threshold. More than one
 * spec, or any ingredient info, gives a lowest "起" starting price. Exactly one spec gives that
 * spec's origin or special price. Colors come from the item's TabStyleConfig, which applyShopTheme
 * first overwrites with the shop theme cached in GlobalStore under the shop id. buildPricePair
 * makes the same choices as buildPriceSpan, but returns plain strings.
 */
package me.ele.shopping.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.TabStyleConfig;
import me.ele.shopping.biz.model.FoodItem2;

/**
 * 商品价格展示工具
 */
public class FoodPriceUtils {
    private FoodPriceUtils() {
    }

    /**
     * 构建价格文本
     */
    public static CharSequence buildPriceText(FoodItem2 foodItem) {
        // Uses 12 for the leading character and 18 for the rest, then follows whichever branch
        // buildPriceSpan picks.
        return buildPriceSpan(foodItem, 12, 18);
    }

    /**
     * 构建双价格文本（现价 + 划线原价）
     */
    public static CharSequence buildDualPriceText(double currentPrice, double originPrice, TabStyleConfig style) {
        // The two prices are not compared, so the struck original is appended even when it is
        // equal to or lower than the current price.
        return new SpannableStringBuilder()
                .append(buildPriceSpanColored(currentPrice, 14, 20, style))
                .append("  ")
                .append(buildStrikethroughText(originPrice, 12));
    }

    /**
     * 是否存在多规格或加料
     */
    public static boolean hasSpecOrIngredient(FoodItem2 food) {
        if (food == null) {
            return false;
        }
        // A single spec does not count as multiple; only a list of more than one does.
        boolean hasMultiSpec = CollectionUtils2.size(food.getSpecFoods()) > 1;
        boolean hasIngredient = food.getIngredientInfo() != null;
        return hasMultiSpec || hasIngredient;
    }

    /**
     * 返回现价 / 划线原价
     */
    public static Pair<String, String> buildPricePair(FoodItem2 foodItem) {
        // A null item gives a null pair rather than empty strings, so callers must check for it.
        if (foodItem == null) {
            return null;
        }

        if (foodItem instanceof FoodItem2) {
            FoodItem2 food = (FoodItem2) foodItem;
            List<FoodItem2> specs = food.getSpecFoods();
            int specCount = CollectionUtils2.size(specs);
            boolean hasSpecOrIngredient = hasSpecOrIngredient(food);

            // Multiple specs or ingredient info show only the lowest price from minPriceOf, with
            // no second element.
            if (hasSpecOrIngredient) {
                double minPrice = minPriceOf(food);
                return new Pair<>(formatPrice(minPrice), null);
            }

            if (specCount == 1) {
                FoodItem2 first = specs.get(0);
                // Any nonzero promotion stock counts as a promotion, negative values included.
                boolean isPromo = food.isInPromotionCategory() || food.getPromotionStock() != 0;
                if (!isPromo) {
                    return new Pair<>(formatPrice(first.getOriginPrice()), null);
                } else {
                    int threshold = food.getPromotionThreshold();
                    // A threshold above 1 shows the plain origin price, so the special price pair
                    // is used only when the threshold is at most 1.
                    if (threshold > 1) {
                        return new Pair<>(formatPrice(first.getOriginPrice()), null);
                    } else {
                        return buildSpecialPricePair(first);
                    }
                }
            }
            // An item with no specs gives no pair.
            return null;
        }

        return buildSpecialPricePair(foodItem);
    }

    /**
     * 构建包含特价的价格对
     */
    public static Pair<String, String> buildSpecialPricePair(FoodItem2 foodItem) {
        // Only special offers carry a second element: the current price first, then the origin
        // price.
        if (foodItem.isSpecialOffer()) {
            return new Pair<>((formatPrice(foodItem.getPrice())), (formatOriginPrice(foodItem.getOriginPrice())));
        } else {
            return new Pair<>(formatPrice(foodItem.getOriginPrice()), null);
        }
    }

    public static String formatPrice(double price) {
        return StringUtils2.formatDecimal(price);
    }

    /**
     * Uses the same formatting as formatPrice, so both return identical text for the same value.
     */
    public static String formatOriginPrice(double originPrice) {
        return StringUtils2.formatDecimal(originPrice);
    }

    private static double minPriceOf(FoodItem2 food) {
        // For a set meal the lowest spec prices of its sub foods are summed. For example, sub
        // foods whose lowest spec prices are 8 and 5 give 13.
        double price = 0d;
        if (food.isSetMeal()) {
            for (FoodItem2 subFood : food.getSubFoods()) {
                price += subFood.getMinPriceInSpecFoods();
            }
        } else {
            price = food.getMinPriceInSpecFoods();
        }
        return price;
    }

    @NonNull
    public static String formatStartingPrice(double price) {
        // Appends a space and 起 to whatever formatDecimal returns. For example, if it yields 12.5,
        // the result is "12.5 起".
        return StringUtils2.formatDecimal(price) + " 起";
    }

    /**
     * 构建商品价格文本
     *
     * @param foodItem    列表项
     * @param boundSize   首字符字体大小
     * @param middleSize  其余部分字体大小
     * @return 价格 SpannableString
     */
    public static CharSequence buildPriceSpan(FoodItem2 foodItem, int boundSize, int middleSize) {
        // Refreshes the theme from the cached shop selection before any branch reads getTheme.
        applyShopTheme(foodItem);

        if (foodItem instanceof FoodItem2) {
            FoodItem2 food = ((FoodItem2) foodItem);
            List<FoodItem2> subFoods = food.getSpecFoods();
            int subFoodCount = CollectionUtils2.size(subFoods);
            boolean hasSpecs = CollectionUtils2.size(food.getSpecFoods()) > 1;
            boolean hasIngredient = food.getIngredientInfo() != null;

            // More than one spec, or any ingredient info, gives a starting price with no
            // strikethrough.
            if (hasSpecs || hasIngredient) {
                applyShopTheme(foodItem);
                return buildSetMealPriceSpan(food, boundSize, middleSize);

            } if (subFoodCount == 1) {
                FoodItem2 foodItem2 = subFoods.get(0);
                // The spec's theme is refreshed too. The starting-price branches below still color
                // with the parent item's theme, while buildPriceSpanWithOrigin reads the spec's
                // own theme.
                applyShopTheme(foodItem2);

                boolean isInPromotion = food.isInPromotionCategory();
                boolean hasPromotionStock = food.getPromotionStock() != 0;

                if (isInPromotion || hasPromotionStock) {
                    int threshold = food.getPromotionThreshold();
                    // A threshold above 1 shows the spec's origin price as a starting price.
                    if (threshold > 1) {
                        return buildPriceSpanWithTheme(foodItem2.getOriginPrice(), boundSize, middleSize, foodItem.getTheme());
                    }
                    // With a threshold of at most 1, the text shows the spec's current price, plus
                    // its struck origin price when the spec is a special offer.
                    return buildPriceSpanWithOrigin(foodItem2, boundSize, middleSize);
                }
                else {
                    // Outside a promotion, the spec's origin price is shown as a starting price in
                    // the parent's theme.
                    return buildPriceSpanWithTheme(foodItem2.getOriginPrice(), boundSize, middleSize, foodItem.getTheme());
                }
            } else {
                // An item with no specs gives empty text, not null.
                return "";
            }

        } else {
            return buildPriceSpanWithOrigin(foodItem, boundSize, middleSize);
        }
    }

    /**
     * Computes the same sum as minPriceOf, then renders it as a "起" starting price.
     */
    private static CharSequence buildSetMealPriceSpan(FoodItem2 food, int boundSize, int middleSize) {
        double minPrice = 0d;
        if (food.isSetMeal()) {
            for (FoodItem2 subFood : food.getSubFoods()) {
                minPrice += subFood.getMinPriceInSpecFoods();
            }
        } else {
            minPrice = food.getMinPriceInSpecFoods();
        }
        return buildPriceSpanWithTheme(minPrice, boundSize, middleSize, food.getTheme());
    }

    @NonNull
    private static CharSequence buildPriceSpanWithTheme(double foodItem, int boundSize, int middleSize, TabStyleConfig theme) {
        // The theme must be non-null, because resolveThemeColor reads its price color.
        int color = resolveThemeColor(theme);
        return buildStartingPriceSpan(foodItem, boundSize, middleSize, color);
    }

    /**
     * 构建起售价格文本，"起" 字固定字号
     *
     * @param price       价格
     * @param boundSize   首字符字体大小（sp）
     * @param middleSize  其余数字字体大小（sp）
     * @param themeColor  主题色
     * @return 格式化后的起售价格文本
     */
    @NonNull
    public static CharSequence buildStartingPriceSpan(double price, int boundSize, int middleSize, int themeColor) {
        // If formatPrice yields "12.5", the text "12.5 起" has length 6. The leading character
        // [0,1) gets boundSize, [1,5) gets middleSize, and 起 at [5,6) gets 10.
        SpannableString spannableString = new SpannableString(StringUtils2.formatPrice(price) + " 起");
        spannableString.setSpan(new ForegroundColorSpan(themeColor), 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(boundSize)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This range includes the space before 起, so the space takes the middle size.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(middleSize)), 1, spannableString.length() - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold stops before 起, so only the number part is bold.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Sizes here are converted to pixels through sp2px, while buildPriceSpanColored passes the
        // dip flag to AbsoluteSizeSpan instead.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(10f)), spannableString.length() - 1, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(themeColor), spannableString.length() - 1, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 构建价格文本，特价时附加划线原价
     *
     * @param foodItem   商品项
     * @param boundSize  首字符字体大小
     * @param middleSize 其余部分字体大小
     * @return 现价文本，特价时包含划线原价
     */
    public static CharSequence buildPriceSpanWithOrigin(FoodItem2 foodItem, int boundSize, int middleSize) {
        // A special offer shows the current price, a single space, then the origin price struck
        // through at size 12.
        if (foodItem.isSpecialOffer()) {
            return new SpannableStringBuilder()
                    .append(buildCurrentPriceSpan(foodItem, boundSize, middleSize))
                    .append(" ")
                    .append(buildOriginPriceSpan(foodItem.getOriginPrice()));
        } else {
            return buildCurrentPriceSpan(foodItem, boundSize, middleSize);
        }

    }

    /**
     * 构建划线原价文本
     *
     * @param originPrice 原价
     * @return 格式化后的原价文本
     */
    private static CharSequence buildOriginPriceSpan(double originPrice) {
        return buildStrikethroughText(originPrice, 12);
    }

    /**
     * 构建价格 + 附加金额的文本，原价高于现价时附加划线原价。
     *
     * @param foodItem 商品项
     * @param extra    附加的金额，将加到商品项的价格上
     * @return 格式化后的 CharSequence 文本
     */
    public static CharSequence buildPriceWithExtra(FoodItem2 foodItem, double extra) {
        CharSequence priceText;

        // A null item gives the bare "¥" with no spans.
        if (foodItem != null) {
            FoodPriceUtils.applyShopTheme(foodItem);
            // The extra is added to both prices, so the gap between them stays the same. For
            // example, price 10, origin 12 and extra 3 give 13 and 15.
            double totalPrice = foodItem.getPrice() + extra;
            double totalOriginPrice = foodItem.getOriginPrice() + extra;

            // A threshold above 1 shows the total price alone, never struck through.
            if (foodItem.getPromotionThreshold() > 1) {
                priceText = buildPriceSpanColored(
                        totalPrice,
                        17, 23,
                        foodItem.getTheme()
                );
            } else {
                SpannableStringBuilder span = new SpannableStringBuilder();
                span.append(buildPriceSpanColored(
                        totalPrice,
                        17, 23,
                        foodItem.getTheme()
                ));

                // The original is shown only when it is strictly greater, so equal totals show a
                // single price.
                if (totalOriginPrice > totalPrice) {
                    CharSequence originPriceText = FoodPriceUtils.buildStrikethroughText(
                            totalOriginPrice, 14
                    );
                    span.append(" ").append(originPriceText);
                }

                priceText = span;
            }
        } else {
            priceText = "¥";
        }

        return priceText;
    }

    /**
     * 构建商品现价文本
     *
     * @param foodItem   商品项
     * @param boundSize  首字符字体大小
     * @param middleSize 其余部分字体大小
     * @return 格式化后的 CharSequence 文本
     */
    public static CharSequence buildCurrentPriceSpan(FoodItem2 foodItem, int boundSize, int middleSize) {
        // Colors with whatever theme the item holds now; call applyShopTheme first to pick up the
        // shop's color.
        return buildPriceSpanColored(foodItem.getPrice(), boundSize, middleSize, foodItem.getTheme());
    }

    /**
     * 构建商品项的价格文本
     *
     * @param foodItem   商品项
     * @param boundSize  首字符大小
     * @param middleSize 其余部分大小
     * @return 格式化后的 CharSequence 文本
     */
    public static CharSequence buildItemPriceSpan(FoodItem foodItem, int boundSize, int middleSize) {
        // Same rendering as buildCurrentPriceSpan, but for the FoodItem type.
        return buildPriceSpanColored(foodItem.getPrice(), boundSize, middleSize, foodItem.getTheme());
    }

    /**
     * 构建自定义字号与颜色的价格文本
     *
     * @param price       单价
     * @param boundSize   首字符大小（sp）
     * @param middleSize  其余部分大小（sp）
     * @param style       主题
     * @return 格式化后的 CharSequence
     */
    public static CharSequence buildPriceSpanColored(double price, int boundSize, int middleSize, TabStyleConfig style) {
        int themeColor = resolveThemeColor(style);
        // Sizes are given in dip. For a formatted text of length 4, [0,1) gets boundSize and [1,4)
        // gets middleSize, and the whole text is colored and bold.
        SpannableString spanStr = new SpannableString(StringUtils2.formatPrice(price));
        spanStr.setSpan(new ForegroundColorSpan(themeColor), 0, spanStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(boundSize, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);  // 第一个字符
        spanStr.setSpan(new AbsoluteSizeSpan(middleSize, true), 1, spanStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);  // 其余部分
        spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, spanStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * 构建带删除线效果的文本
     *
     * @param originPrice  原始价格
     * @param textSize     文本尺寸（单位：sp）
     * @return 处理后的 SpannableString
     */
    public static CharSequence buildStrikethroughText(double originPrice, int textSize) {
        // The whole text gets one size in dip, the color_9 resource color and a strikethrough,
        // with no separate size for the leading character.
        SpannableString spannableString = new SpannableString(StringUtils2.formatPrice(originPrice));
        spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_9)), 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static void applyShopTheme(FoodItem2 foodItem2) {
        try {
            // Any exception here is swallowed and the theme is left as it was. This covers a null
            // item, a null shop id rejected by GlobalStore, a cached value of another type failing
            // the cast, and a null shop info.
            ShopFoodSelection cachedSelection = GlobalStore.get(foodItem2.getShopId());
            // When no selection is cached for the shop, the item keeps its existing theme.
            if (cachedSelection != null) {
                foodItem2.setTheme(cachedSelection.getShopInfo().getTheme());
            }
        } catch (Exception ignored) {
        }
    }

    private static int resolveThemeColor(TabStyleConfig style) {
        return ColorUtils2.parseColor(style.getPriceColor());
    }
}
