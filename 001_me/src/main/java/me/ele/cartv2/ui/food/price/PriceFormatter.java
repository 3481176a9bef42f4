/*
 * Builds styled price text for food listings and cart rows as Android spannables. Each
 * single-price helper turns a price into a SpannableString: coloured, sized and bolded from a
 * FoodTheme, or grey and struck through for a former price. formatFoodPrice picks the output from
 * a food's spec list, set-meal info and promotion fields: a starting price with a trailing 起, a
 * plain original price, or a current price followed by a struck-out original. Combined results
 * join these pieces in a SpannableStringBuilder. Each method first passes the shared static
 * $ipChange to AndroidInstantRuntime.support, and on success returns ipc$dispatch's result for the
 * method's key instead of running its own body.
 */
package me.ele.cartv2.ui.food.price;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.cartv2.ui.food.CartItem;
import me.ele.cartv2.ui.food.Food;
import me.ele.cartv2.ui.food.FoodTheme;
import me.ele.cartv2.ui.food.SuperFood;

public class PriceFormatter {

    /**
     * Read at the top of every method; while support() does not accept it, each method runs its
     * own body.
     */
    private static transient IpChange $ipChange;

    private static String TAG;

    static {
        ReportUtil.addClassCallTime(2042149310);
        TAG = "FoodPriceFormatter";
    }

    /**
     * Not instantiable; all members are static.
     */
    private PriceFormatter() {
    }

    public static CharSequence formatFood(Food food) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "11863")) {
            return (CharSequence) ipChange2.ipc$dispatch("11863", new Object[]{food});
        }
        // Default sizes: 12 for the first character, 18 for the rest.
        return formatFoodPrice(food, 12, 18);
    }

    /**
     * Shows the current price in the theme colour at 14/20, then two spaces, then the origin price
     * struck through at 12, with no check that the origin is above the price.
     */
    public static CharSequence formatDualPrice(double price, double originPrice, FoodTheme theme) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "11886")) {
            return (CharSequence) ipChange2.ipc$dispatch("11886", new Object[]{Double.valueOf(price), Double.valueOf(originPrice), theme});
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(formatPrice(price, 14, 20, theme));
        builder.append("  ");
        builder.append(formatStrikethroughPrice(originPrice, 12));
        return builder;
    }

    public static CharSequence formatFoodPrice(Food food, int scaledSize1, int scaledSize2) {
        String str = "";
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "11866")) {
            return (CharSequence) ipChange2.ipc$dispatch("11866", new Object[]{food, Integer.valueOf(scaledSize1), Integer.valueOf(scaledSize2)});
        }
        // With no dispatch this call does nothing, so it never changes the result.
        checkFood(food);
        if (!(food instanceof SuperFood)) {
            return formatSpecialOffer(food, scaledSize1, scaledSize2);
        }
        SuperFood superFood = (SuperFood) food;
        List<Food> specFoods = superFood.getSpecFoods();
        // A null spec list counts as size 0 only if CollectionUtils2.size treats it that way;
        // foodCount drives the single-spec branch below.
        int foodCount = CollectionUtils2.size(specFoods);
        boolean isMultiSpecFood = CollectionUtils2.size(superFood.getSpecFoods()) > 1;
        boolean isSetMeal = superFood.getIngredientInfo() != null;
        // Example: two specs, or one spec plus ingredient info, both give a "from" price built
        // from the minimum spec prices.
        if (isMultiSpecFood || isSetMeal) {
            checkFood(food);
            return formatSetMealPrice(superFood, scaledSize1, scaledSize2);
        } else if (foodCount == 1) {
            Food item = specFoods.get(0);
            checkFood(item);
            // Not in a promotion category and no promotion stock means no discount applies, so the
            // spec's origin price is shown in the theme colour without a strikethrough.
            if (!superFood.isInPromotionCategory() && superFood.getPromotionStock() == 0) {
                return formatPrice(item.getOriginPrice(), scaledSize1, scaledSize2, food.getTheme());
            } else if (superFood.getPromotionThreshold() > 1) {
                return formatPrice(item.getOriginPrice(), scaledSize1, scaledSize2, food.getTheme());
            } else {
                return formatSpecialOffer(item, scaledSize1, scaledSize2);
            }
        } else {
            // No specs and no ingredient info yields an empty string.
            return str;
        }
    }

    private static CharSequence formatSetMealPrice(SuperFood setMeal, int scaleSize1, int scaleSize2) {
        double min = 0.0d;
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "11909")) {
            return (CharSequence) ipChange2.ipc$dispatch("11909", new Object[]{setMeal, Integer.valueOf(scaleSize1), Integer.valueOf(scaleSize2)});
        }
        // For a set meal the starting price is the sum of each sub-food's cheapest spec. Example:
        // sub-foods with minimums 10 and 8 give 18. Otherwise it is the food's own cheapest spec.
        if (setMeal.isSetMeal()) {
            for (SuperFood subItem : setMeal.getSubFoods()) {
                min += subItem.getMinPriceInSpecFoods();
            }
        } else {
            min = setMeal.getMinPriceInSpecFoods();
        }
        return formatPriceWithTheme(min, scaleSize1, scaleSize2, setMeal.getTheme());
    }

    @NonNull
    private static CharSequence formatPriceWithTheme(double price, int scaleSize1, int scaleSize2, FoodTheme theme) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "11968")) {
            return (CharSequence) ipChange2.ipc$dispatch("11968", new Object[]{Double.valueOf(price), Integer.valueOf(scaleSize1), Integer.valueOf(scaleSize2), theme});
        }
        // The theme is resolved to a colour int here, so theme must be non-null.
        return formatStartingPrice(price, scaleSize1, scaleSize2, themeColor(theme));
    }

    @NonNull
    public static CharSequence formatStartingPrice(double price, int scaleSize1, int scaleSize2, int highlightColor) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "11980")) {
            return (CharSequence) ipChange2.ipc$dispatch("11980", new Object[]{Double.valueOf(price), Integer.valueOf(scaleSize1), Integer.valueOf(scaleSize2), Integer.valueOf(highlightColor)});
        }
        // The text is the formatted price, a space and 起; the spans below treat the first
        // character, the middle and the last character (起) separately.
        SpannableString s = new SpannableString(StringUtils2.formatPrice(price) + " 起");
        s.setSpan(new ForegroundColorSpan(highlightColor), 0, s.length(), 33);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Sizes here go through sp2px as pixel values, unlike
        // formatPrice, which passes dip sizes.
        s.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(scaleSize1)), 0, 1, 33);
        // The middle range includes the space before 起, so the space takes the larger size too.
        s.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(scaleSize2)), 1, s.length() - 1, 33);
        // StyleSpan(1) is bold, applied to everything except the trailing 起.
        s.setSpan(new StyleSpan(1), 0, s.length() - 1, 33);
        // 起 is fixed at 10sp regardless of the caller's sizes.
        s.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(10.0f)), s.length() - 1, s.length(), 33);
        s.setSpan(new ForegroundColorSpan(highlightColor), s.length() - 1, s.length(), 33);
        return s;
    }

    public static CharSequence formatSpecialOffer(Food food, int fontSize1, int fontSize2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "11895")) {
            return (CharSequence) ipChange2.ipc$dispatch("11895", new Object[]{food, Integer.valueOf(fontSize1), Integer.valueOf(fontSize2)});
        } else if (food.isSpecialOffer()) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(formatCurrentPrice(food, fontSize1, fontSize2));
            builder.append(" ");
            builder.append(formatOriginalPrice(food.getOriginPrice()));
            return builder;
        } else {
            return formatCurrentPrice(food, fontSize1, fontSize2);
        }
    }

    private static CharSequence formatOriginalPrice(double price) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "11839")) {
            return (CharSequence) ipChange2.ipc$dispatch("11839", new Object[]{Double.valueOf(price)});
        }
        return formatStrikethroughPrice(price, 12);
    }

    /**
     * Adds delta to both the current and origin price before formatting at 17/23. Example: price
     * 20, origin 25, delta 3 gives 23 and a struck-out 28.
     */
    public static CharSequence formatPriceWithDelta(Food food, double delta) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "11994")) {
            return (CharSequence) ipChange2.ipc$dispatch("11994", new Object[]{food, Double.valueOf(delta)});
        } else if (food == null) {
            // A null food yields just the currency sign.
            return "¥";
        } else {
            checkFood(food);
            double price = food.getPrice() + delta;
            double origin = food.getOriginPrice() + delta;
            // A threshold above 1 drops the struck-out origin entirely.
            if (food.getPromotionThreshold() > 1) {
                return formatPrice(price, 17, 23, food.getTheme());
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(formatPrice(price, 17, 23, food.getTheme()));
                // The origin is appended only when it is strictly higher, so equal prices show a
                // single figure.
                if (origin > price) {
                    CharSequence ori = formatStrikethroughPrice(origin, 14);
                    builder.append(" ");
                    builder.append(ori);
                }
                return builder;
            }
        }
    }

    public static CharSequence formatCurrentPrice(Food food, int scaleSize1, int scaleSize2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "11927")) {
            return (CharSequence) ipChange2.ipc$dispatch("11927", new Object[]{food, Integer.valueOf(scaleSize1), Integer.valueOf(scaleSize2)});
        }
        return formatPrice(food.getPrice(), scaleSize1, scaleSize2, food.getTheme());
    }

    public static CharSequence formatCartItemPrice(CartItem item, int scaleSize1, int scaleSize2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "11941")) {
            return (CharSequence) ipChange2.ipc$dispatch("11941", new Object[]{item, Integer.valueOf(scaleSize1), Integer.valueOf(scaleSize2)});
        }
        // The cart item's spec info serves as the FoodTheme that supplies the price colour.
        return formatPrice(item.getPrice(), scaleSize1, scaleSize2, item.getSpecInfo());
    }

    public static CharSequence formatPrice(double price, int scaleSize1, int scaleSize2, FoodTheme theme) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "11949")) {
            return (CharSequence) ipChange2.ipc$dispatch("11949", new Object[]{Double.valueOf(price), Integer.valueOf(scaleSize1), Integer.valueOf(scaleSize2), theme});
        }
        int color = themeColor(theme);
        SpannableString s = new SpannableString(StringUtils2.formatPrice(price));
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 33);
        // Sizes are in dip (second argument true): the first character takes scaleSize1 and the
        // remainder scaleSize2.
        s.setSpan(new AbsoluteSizeSpan(scaleSize1, true), 0, 1, 33);
        s.setSpan(new AbsoluteSizeSpan(scaleSize2, true), 1, s.length(), 33);
        s.setSpan(new StyleSpan(1), 0, s.length(), 33);
        return s;
    }

    public static CharSequence formatStrikethroughPrice(double oriPrice, int textSize) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "11852")) {
            return (CharSequence) ipChange2.ipc$dispatch("11852", new Object[]{Double.valueOf(oriPrice), Integer.valueOf(textSize)});
        }
        SpannableString s = new SpannableString(StringUtils2.formatPrice(oriPrice));
        s.setSpan(new AbsoluteSizeSpan(textSize, true), 0, s.length(), 33);
        // Struck-out prices always use the grey resource colour color_9, never the theme colour.
        s.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_9)), 0, s.length(), 33);
        s.setSpan(new StrikethroughSpan(), 0, s.length(), 33);
        return s;
    }

    private static int themeColor(FoodTheme theme) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "11959")) {
            return ((Integer) ipChange2.ipc$dispatch("11959", new Object[]{theme})).intValue();
        }
        // Parses the theme's price colour string; theme must be non-null.
        return ColorUtils2.parseColor(theme.getPriceColor());
    }

    public static void checkFood(Food food) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "12016")) {
            // When dispatch is not supported, the method has no body and returns with no effect.
            ipChange2.ipc$dispatch("12016", new Object[]{food});
        }
    }
}
