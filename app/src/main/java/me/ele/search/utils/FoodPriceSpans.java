/*
 * Builds styled CharSequences for food prices. The current price is bold and theme-coloured, with
 * separate sizes for its first character and the rest. Special offers add a space and a grey
 * struck-through original price. SKU foods instead get a starting-price form ending in 起.
 * buildFoodPrice and buildSpecialOfferPrice route a SearchFood to these builders, and
 * buildFoodPriceWithTheme repeats the SKU check, so the special-offer path also gives SKU foods
 * the starting-price form. TagSpan draws the 起 suffix slightly raised, and isTextTruncated
 * separately checks whether a TextView's text fits its max width.
 */
package me.ele.search.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.biz.model.SearchTheme;

/**
 * 商品价格Span工具
 */
public class FoodPriceSpans {

    private FoodPriceSpans() {
    }

    /**
     * 构建商品价格，支持特价
     * <p>
     * 当商品为特价时显示现价和划线原价
     *
     * @param food 商品对象
     * @return 商品价格CharSequence
     */
    public static CharSequence buildFoodPriceText(SearchFood food) {
        // Defaults: 10dp for the first character, 14dp for the rest.
        return buildFoodPrice(food, 10, 14);
    }

    /**
     * 构建商品价格，支持特价
     * <p>
     * 当商品为特价时显示现价和划线原价
     * 当为sku商品时，显示带“起”的价格
     *
     * @return 商品价格CharSequence
     */
    public static CharSequence buildFoodPrice(SearchFood food, int integerSize, int decimalSize) {
        // SKU foods return here with no original price, even if they are special offers.
        if (food.isSkuFood()) {
            return buildStartingPrice(food.getPrice(), integerSize, decimalSize, food.getTheme());
        }
        return buildSpecialOfferPrice(food, integerSize, decimalSize);
    }

    /**
     * 构建特价商品价格，当商品为特价时显示现价和划线原价
     * <p>
     * 当商品非特价时只显示现价
     *
     * @param integerSize 价格首字符字号
     * @param decimalSize 价格其余部分字号
     */
    public static CharSequence buildSpecialOfferPrice(SearchFood food, int integerSize, int decimalSize) {
        // Gives the current price, one space, then the original price struck through at 12dp.
        if (food.isSpecialOffer()) {
            SpannableStringBuilder sb = new SpannableStringBuilder()
                    .append(buildFoodPriceWithTheme(food, integerSize, decimalSize))
                    .append(" ")
                    .append(buildOriginPriceText(food.getOriginPrice()));
            return sb;
        } else {
            return buildFoodPriceWithTheme(food, integerSize, decimalSize);
        }
    }

    /**
     * Same as buildSpecialOfferPrice, but the original price uses originSize dp instead of 12.
     */
    public static CharSequence buildSpecialOfferPriceWithOrigin(SearchFood food,
                                                                int integerSize,
                                                                int decimalSize,
                                                                int originSize) {
        if (food.isSpecialOffer()) {
            SpannableStringBuilder sb = new SpannableStringBuilder()
                    .append(buildFoodPriceWithTheme(food, integerSize, decimalSize))
                    .append(" ")
                    .append(buildStrikethroughPrice(food.getOriginPrice(), originSize));
            return sb;
        } else {
            return buildFoodPriceWithTheme(food, integerSize, decimalSize);
        }
    }

    @NonNull
    private static CharSequence buildStartingPrice(double price, int integerSize, int decimalSize, SearchTheme theme) {
        int color = getThemePriceColor(theme);
        // The text ends in a space and 起, so the last index is the suffix. Sizes here are
        // converted to pixels with dp2px, whereas the other builders pass dp with the dip flag.
        SpannableString sp = new SpannableString(StringUtils2.formatPrice(price) + " 起");
        sp.setSpan(new ForegroundColorSpan(color), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(ScreenUtils2.dp2px(integerSize)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Covers index 1 up to, but not including, the suffix, so the separating space gets
        // decimalSize too; bold also stops before the suffix.
        sp.setSpan(new AbsoluteSizeSpan(ScreenUtils2.dp2px(decimalSize)), 1, sp.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, sp.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The suffix gets its own 10dp size, its colour and a TagSpan, which draws it in place of
        // the normal glyph.
        sp.setSpan(new AbsoluteSizeSpan(ScreenUtils2.dp2px(10.0F)), sp.length() - 1, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(color), sp.length() - 1, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TagSpan(color), sp.length() - 1, sp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp;
    }

    private static CharSequence buildOriginPriceText(double originPrice) {
        return buildStrikethroughPrice(originPrice, 12);
    }

    /**
     * Repeats the SKU check so callers entering through buildSpecialOfferPrice, or calling
     * directly, still get the starting-price form for SKU foods.
     */
    public static CharSequence buildFoodPriceWithTheme(SearchFood food, int integerSize, int decimalSize) {
        if (food.isSkuFood()) {
            return buildStartingPrice(food.getPrice(), integerSize, decimalSize, food.getTheme());
        }
        return buildThemedPrice(food.getPrice(), integerSize, decimalSize, food.getTheme());
    }

    /**
     * 构建带有主题色彩的价格
     */
    public static CharSequence buildThemedPrice(double price, int integerSize, int decimalSize, SearchTheme theme) {
        int color = getThemePriceColor(theme);
        SpannableString sp = new SpannableString(StringUtils2.formatPrice(price));
        sp.setSpan(new ForegroundColorSpan(color), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes sizes dp: the first character gets integerSize and the remainder
        // decimalSize.
        sp.setSpan(new AbsoluteSizeSpan(integerSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(decimalSize, true), 1, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static CharSequence buildColoredPrice(double price, int integerSize, int decimalSize, @ColorInt int color) {
        // Counts Double.toString, not the formatted text: 2560 gives "2560.0", 6 characters, so no
        // shrinking.
        int count = String.valueOf(price).length(); // 2560 -> 2560.0

        // Beyond 6 characters both sizes are scaled by 6/count and rounded. For example, 12345.5
        // has count 7, so sizes 10 and 14 become 9 and 12.
        if (count > 6) {
            integerSize = (int) (6 * (integerSize + 0.0f) / count + 0.5f);
            decimalSize = (int) (6 * (decimalSize + 0.0f) / count + 0.5f);
        }

        SpannableString sp = new SpannableString(StringUtils2.formatPrice(price));
        sp.setSpan(new ForegroundColorSpan(color), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(integerSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(decimalSize, true), 1, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static CharSequence buildYuanPrice(String price, int integerSize, int decimalSize, @ColorInt int color) {
        // The ¥ sign is prefixed, so integerSize applies to the sign and decimalSize to the whole
        // given string, which is used as passed without formatPrice.
        SpannableString sp = new SpannableString("\u00A5" + price);
        sp.setSpan(new ForegroundColorSpan(color), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(integerSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(decimalSize, true), 1, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static CharSequence buildStrikethroughPrice(double price, int dpSize) {
        SpannableString sp = new SpannableString(StringUtils2.formatPrice(price));
        sp.setSpan(new AbsoluteSizeSpan(dpSize, true), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A fixed opaque grey, whatever the theme.
        sp.setSpan(new ForegroundColorSpan(0xFFB2B2B2), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    private static int getThemePriceColor(SearchTheme theme) {
        return ColorUtils2.parseColor(theme.getPriceColor());
    }

    /**
     * Replaces its text with the same characters drawn in its own colour and raised 0.75dp;
     * buildStartingPrice uses it for the 起 suffix.
     */
    public static class TagSpan extends ReplacementSpan {
        private int color;
        private int width;

        TagSpan(int color) {
            this.color = color;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence charSequence, int i, int i1, Paint.FontMetricsInt fontMetricsInt) {
            // Reports the natural width under the given paint, so the layout reserves the same
            // space as undecorated text.
            width = (int) paint.measureText(charSequence, i, i1);
            return width;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            // The paint is shared with the rest of the line, so its colour is saved and restored
            // around the draw.
            int old = paint.getColor();
            paint.setColor(color);
            paint.setAntiAlias(true);
            // y is the baseline, and subtracting 0.75dp lifts the glyph.
            canvas.drawText(charSequence, start, end, x, y - ScreenUtils2.dp2px(0.75f), paint);
            paint.setColor(old);
        }
    }

    public static boolean isTextTruncated(TextView titleTv) {
        // Measures the whole text as one line against the max width minus horizontal padding.
        // TextView.getMaxWidth returns -1 unless the max width was set in pixels, so the check
        // depends on that.
        int width = titleTv.getMaxWidth() - titleTv.getPaddingLeft() - titleTv.getPaddingRight();
        return titleTv.getPaint().measureText(titleTv.getText().toString()) > width;
    }

}
