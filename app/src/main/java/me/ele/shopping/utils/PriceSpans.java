/*
 * Turns food and goods prices into display text: plain strings for price labels, and Android
 * spannables with a theme color, per-character sizes, bold and strikethrough. priceSpan,
 * buildPriceSpan and priceLabelPair pick a case from the food's spec foods, ingredient info and
 * promotion fields. Each case ends in one of the builders buildThemedPrice, styledPrice or
 * strikethroughText. Before choosing, buildPriceSpan and buildPriceWithFee call applyShopTheme,
 * which copies the theme of the shop's cached cart state onto the food, so the price color comes
 * from that state whenever it exists.
 */
package me.ele.shopping.utils;

import android.graphics.Typeface;
import android.text.Spannable;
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
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.Goods;
import me.ele.shopping.biz.model.ShopTabConfig;

public class PriceSpans {

    private PriceSpans() {
    }

    public static CharSequence priceSpan(Food food) {
        // Passes 12 for the first character and 18 for the rest.
        return buildPriceSpan(food, 12, 18);
    }

    public static CharSequence priceRangeSpan(double priceFrom, double priceTo,
                                              ShopTabConfig theme) {

        // The lower price is themed at 14 and 20; after two spaces the upper price follows at size
        // 12, struck through in the fixed strikethrough color.
        return new SpannableStringBuilder().append(buildThemedPrice(priceFrom, 14, 20, theme))
                .append("  ").append(strikethroughText(priceTo, 12));
    }

    //has specs or ingredients
    public static boolean hasSpecsOrIngredients(FoodItem2 foodItem) {
        // More than one spec food, or any non-null ingredient info, qualifies; exactly one spec
        // food does not, and a null item gives false.
        if (foodItem == null) {
            return false;
        }
        boolean hasSpecs = CollectionUtils2.collectionSize(foodItem.getSpecFoods()) > 1;
        boolean hasIngredients = foodItem.getIngredientInfo() != null;
        return hasSpecs || hasIngredients;
    }

    /**
     * 返回包含了价格和划线价格的二元组，划线价格可能为空
     *
     * @param food 食物
     * @return 一个二元组其中是 (价格，划线价格)
     */
    public static Pair<String, String> priceLabelPair(Food food) {
        if (food == null) {
            return null;
        }
        if (food instanceof FoodItem2) {
            FoodItem2 foodItem2 = ((FoodItem2) food);
            List<Food> specFoods = foodItem2.getSpecFoods();
            int collectionSize = CollectionUtils2.collectionSize(specFoods);
            // Items with several specs or ingredients show their starting price and no struck
            // price.
            if (hasSpecsOrIngredients(foodItem2)) {
                return new Pair<>(formatPrice(minSpecPrice(foodItem2)), null);
            } else if (collectionSize == 1) {
                // With exactly one spec, the original price stands alone when the item is outside
                // the promotion category with zero promotion stock, or when the promotion
                // threshold is above 1; otherwise the spec's own special-offer rule decides.
                Food singleFood = specFoods.get(0);
                boolean notInPromotionCategory = !foodItem2.isInPromotionCategory();
                boolean lackPromotionStock = foodItem2.getPromotionStock() == 0;
                if (notInPromotionCategory && lackPromotionStock) {
                    return new Pair<>(formatPrice(singleFood.getOriginPrice()), null);
                } else if (foodItem2.getPromotionThreshold() > 1) {
                    return new Pair<>(formatPrice(singleFood.getOriginPrice()), null);
                }
                return singlePricePair(singleFood);
            }
        } else {
            return singlePricePair(food);
        }
        // Reached by a FoodItem2 with no spec foods and no ingredient info.
        return null;
    }

    public static Pair<String, String> singlePricePair(Food food) {
        // A special offer pairs the current price with the original as the struck price; otherwise
        // the original price stands alone with a null second element.
        if (food.isSpecialOffer()) {
            return new Pair<>(formatPrice(food.getPrice()), formatPlainPrice(food.getOriginPrice()));
        } else {
            return new Pair<>(formatPrice(food.getOriginPrice()), null);
        }
    }

    public static String formatPrice(double price) {
        // Gives the same text as formatPlainPrice; priceLabelPair uses this one for the shown
        // price.
        return StringUtils2.formatNumber(price);
    }

    public static String formatPlainPrice(double price) {
        return StringUtils2.formatNumber(price);
    }

    /**
     * Example: a set meal whose two sub foods have lowest spec prices 8 and 12 starts at 20. A
     * plain item uses its own lowest spec price.
     */
    private static double minSpecPrice(FoodItem2 foodItem2) {
        double minSpecPriceInSetMeal = 0.0;
        if (foodItem2.isSetMeal()) {
            //套餐商品，需要将子食物的最低规格价格相加获得起算价
            for (FoodItem2 subFood : foodItem2.getSubFoods()) {
                minSpecPriceInSetMeal += subFood.getMinPriceInSpecFoods();
            }
        } else {
            minSpecPriceInSetMeal = foodItem2.getMinPriceInSpecFoods();
        }
        return minSpecPriceInSetMeal;
    }

    @NonNull
    public static String formatStartingPrice(double price) {
        return StringUtils2.formatNumber(price) + " 起";
    }

    /**
     * Uses the same case choice as priceLabelPair but returns spans. The minimum price gets the 起
     * suffix for items with several specs or ingredients. The one-spec cases with no promotion or
     * a threshold above 1 show a themed original price. Every other case shows the current price,
     * plus a struck original for special offers.
     */
    public static CharSequence buildPriceSpan(Food food, int startSize, int endSize) {
        applyShopTheme(food);
        if (food instanceof FoodItem2) {
            FoodItem2 foodItem2 = ((FoodItem2) food);
            List<Food> specFoods = foodItem2.getSpecFoods();
            int collectionSize = CollectionUtils2.collectionSize(specFoods);
            boolean hasSpecs = CollectionUtils2.collectionSize(foodItem2.getSpecFoods()) > 1;
            boolean hasIngredients = foodItem2.getIngredientInfo() != null;
            if (hasSpecs || hasIngredients) {
                applyShopTheme(food);
                return buildMinPriceSpan(foodItem2, startSize, endSize);
            } else if (collectionSize == 1) {
                Food singleFood = specFoods.get(0);
                // buildPriceWithOrigin below reads the single spec's own theme, not the outer
                // food's, so the spec needs the cart theme as well.
                applyShopTheme(singleFood);
                boolean notInPromotionCategory = !foodItem2.isInPromotionCategory();
                boolean lackPromotionStock = foodItem2.getPromotionStock() == 0;
                if (notInPromotionCategory && lackPromotionStock) {
                    return buildThemedPrice(singleFood.getOriginPrice(), startSize, endSize,
                            food.getTheme());
                } else if (foodItem2.getPromotionThreshold() > 1) {
                    return buildThemedPrice(singleFood.getOriginPrice(), startSize, endSize,
                            food.getTheme());
                }
                return buildPriceWithOrigin(singleFood, startSize, endSize);
            }
        } else {
            return buildPriceWithOrigin(food, startSize, endSize);
        }
        // Empty text for a FoodItem2 with no spec foods and no ingredient info.
        return "";
    }

    /**
     * Computes the same starting price as minSpecPrice, then styles it with the 起 suffix in the
     * item's theme color.
     */
    private static CharSequence buildMinPriceSpan(FoodItem2 foodItem2, int startSize, int endSize) {
        double minSpecPriceInSetMeal = 0.0;
        if (foodItem2.isSetMeal()) {
            for (FoodItem2 subFood : foodItem2.getSubFoods()) {
                minSpecPriceInSetMeal += subFood.getMinPriceInSpecFoods();
            }
        } else {
            minSpecPriceInSetMeal = foodItem2.getMinPriceInSpecFoods();
        }
        return buildColoredPrice(minSpecPriceInSetMeal, startSize, endSize, foodItem2.getTheme());
    }

    @NonNull
    private static CharSequence buildColoredPrice(double price, int startSize, int endSize,
                                                  ShopTabConfig theme) {
        return styledPrice(price, startSize, endSize, themeColor(theme));
    }

    @NonNull
    public static CharSequence styledPrice(double price, int startSize, int endSize, int color) {
        String priceText = StringUtils2.formatPrice(price) + " 起";
        SpannableString spannableString = new SpannableString(priceText);
        spannableString
                .setSpan(new ForegroundColorSpan(color), 0, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString
                .setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(startSize)), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString
                .setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(endSize)), 1,
                        spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString
                .setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(10.0F)),
                        spannableString.length() - 1, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), spannableString.length() - 1,
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static CharSequence buildPriceWithOrigin(Food food, int startSize, int endSize) {
        // A special offer appends a space and the original price, struck through at size 12, after
        // the current price.
        if (food.isSpecialOffer()) {
            return new SpannableStringBuilder().append(buildCurrentPrice(food, startSize, endSize))
                    .append(" ").append(strikethroughPrice(food.getOriginPrice()));
        } else {
            return buildCurrentPrice(food, startSize, endSize);
        }
    }

    private static CharSequence strikethroughPrice(double originPrice) {
        return strikethroughText(originPrice, 12);
    }

    /**
     * Adds the fee to both prices before styling them at 17 and 23. Example: price 10, original 12
     * and fee 3 give 13, and 15 struck through at size 14, because 15 exceeds 13. With a promotion
     * threshold above 1 only the current price is shown. A null food returns the initial priceStr
     * value with no styling.
     */
    public static CharSequence buildPriceWithFee(Food food, double fee) {
        CharSequence priceStr = "\u00a5";
        if (food != null) {
            applyShopTheme(food);
            double price = food.getPrice() + fee;
            double originPrice = food.getOriginPrice() + fee;
            if (food.getPromotionThreshold() > 1) {
                return buildThemedPrice(price, 17, 23, food.getTheme());
            }
            SpannableStringBuilder res = new SpannableStringBuilder();
            res.append(buildThemedPrice(price, 17, 23, food.getTheme()));
            if (originPrice > price) {
                priceStr = strikethroughText(originPrice, 14);
                res.append(" ").append(priceStr);
            }
            return res;
        }
        return priceStr;
    }

    public static CharSequence buildCurrentPrice(Food food, int startSize, int endSize) {
        double price = food.getPrice();
        return buildThemedPrice(price, startSize, endSize, food.getTheme());
    }

    public static CharSequence buildItemPriceSpan(Goods item, int startSize, int endSize) {
        double price = item.getPrice();
        // Goods take their theme from getAttributes rather than from a cart lookup.
        return buildThemedPrice(price, startSize, endSize, item.getAttributes());
    }

    public static CharSequence buildThemedPrice(double price, int startSize, int endSize,
                                                ShopTabConfig theme) {

        // Sizes here are dip values, since the second AbsoluteSizeSpan argument is true. The first
        // character takes startSize and the rest endSize; the whole text is bold in the theme's
        // price color. The first span covers index 0 to 1, so the formatted price must be at least
        // one character long.
        int color = themeColor(theme);

        SpannableString spannableString = new SpannableString(StringUtils2.formatPrice(price));
        spannableString
                .setSpan(new ForegroundColorSpan(color), 0, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString
                .setSpan(new AbsoluteSizeSpan(startSize, true), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString
                .setSpan(new AbsoluteSizeSpan(endSize, true), 1, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public static CharSequence strikethroughText(double originPrice, int size) {
        // The struck price ignores any theme and always uses color_9 at the given dip size.
        SpannableString spannableString = new SpannableString(
                StringUtils2.formatPrice(originPrice));
        spannableString
                .setSpan(new AbsoluteSizeSpan(size, true), 0, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString
                .setSpan(
                        new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_9)),
                        0, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StrikethroughSpan(), 0,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static void applyShopTheme(Food food) {
        try {
            // Looks up the cart state cached in MemoryStore under the food's shop id; when nothing
            // is cached, the food keeps its current theme. Any exception, such as a failed cast or
            // a null shop, is swallowed, so the caller never fails here.
            CartState cart = (CartState) MemoryStore.get(food.getShopId());
            if (cart != null) {
                food.setTheme(cart.getShop().getTheme());
            }
        } catch (Exception ignored) {
        }
    }

    private static int themeColor(ShopTabConfig theme) {
        return ColorUtils2.parseColor(theme.getPriceColor());
    }


}
