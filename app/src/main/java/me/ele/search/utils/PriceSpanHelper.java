/*
 * Builds styled CharSequence price labels for search results. Most formats give the first
 * character one font size, the rest another, make the text bold, and color it from the food's
 * theme or from a given color. formatFoodPriceWithSize sends SKU foods to formatSkuPrice, which
 * adds a small raised suffix. Other foods go to formatSpecialOfferPrice, which appends a space and
 * the struck-through origin price for special offers. isTextOverflowing separately checks whether
 * a TextView's text is wider than its maximum content width.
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
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.biz.model.SearchTheme;

public class PriceSpanHelper {

    private PriceSpanHelper() {
    }

    public static CharSequence formatFoodPrice(SearchFood food) {
        return formatFoodPriceWithSize(food, 10, 14);
    }


    /**
     * floatSize applies to the leading character and intSize to the rest of the price, both in dp.
     */
    public static CharSequence formatFoodPriceWithSize(SearchFood food, int floatSize, int intSize) {
        if (food.isSkuFood()) {
            return PriceSpanHelper.formatSkuPrice(food.getPrice(), floatSize, intSize,
                    food.getTheme());
        } else {
            return PriceSpanHelper.formatSpecialOfferPrice(food, floatSize, intSize);
        }
    }

    /**
     * For a SKU food, formatFoodPriceSized already returns the suffixed SKU format, so the strike
     * price follows it.
     */
    public static CharSequence formatSpecialOfferPrice(SearchFood food, int floatSize, int intSize) {
        if (food.isSpecialOffer()) {
            return new SpannableStringBuilder()
                    .append(formatFoodPriceSized(food, floatSize, intSize))
                    .append(" ")
                    .append(formatStrikePrice(food.getOriginPrice()));
        } else {
            return formatFoodPriceSized(food, floatSize, intSize);
        }
    }

    @NonNull
    private static CharSequence formatSkuPrice(double price, int floatSize, int intSize, SearchTheme theme) {
        int color = themeColor(theme);

        SpannableString ss = new SpannableString(StringUtils2.formatPrice(price) + " 起");
        ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new AbsoluteSizeSpan(ScreenUtil2.dpToPx((float) floatSize)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(ScreenUtil2.dpToPx((float) intSize)), 1, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // the trailing suffix character is drawn smaller and slightly raised
        ss.setSpan(new AbsoluteSizeSpan(ScreenUtil2.dpToPx(10.0f)), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(color), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Replaces how the final suffix character is drawn; getSize reports its width so layout
        // reserves the right space.
        ss.setSpan(new PriceSpanHelper.TintedReplacementSpan(color), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return ss;
    }

    /**
     * Draws its covered text in a fixed tint, 0.75dp above the baseline, at the width the current
     * paint measures.
     */
    public static class TintedReplacementSpan extends ReplacementSpan {
        private int textWidth;
        private int tintColor;

        TintedReplacementSpan(int color) {
            this.tintColor = color;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The paint passed here already has the suffix's 10dp size applied, so the measured
            // width matches what draw produces.
            textWidth = (int) paint.measureText(text, start, end);
            return textWidth;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            int originColor = paint.getColor();
            paint.setColor(tintColor);
            paint.setAntiAlias(true);
            canvas.drawText(text, start, end, x, y - ScreenUtil2.dpToPx(0.75f), paint);
            // Restores the shared paint's color so text drawn after this span is not tinted.
            paint.setColor(originColor);
        }
    }

    private static CharSequence formatStrikePrice(double price) {
        return formatStrikethroughPrice(price, 12);
    }

    public static CharSequence formatFoodPriceSized(SearchFood food, int floatSize, int intSize) {
        if (food.isSkuFood()) {
            return PriceSpanHelper.formatSkuPrice(food.getPrice(), floatSize, intSize,
                    food.getTheme());
        } else {
            return formatThemePrice(food.getPrice(), floatSize, intSize, food.getTheme());
        }
    }

    public static CharSequence formatThemePrice(double price, int floatSize, int intSize, SearchTheme theme) {
        int color = themeColor(theme);

        SpannableString ss = new SpannableString(StringUtils2.formatPrice(price));
        ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new AbsoluteSizeSpan(floatSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(intSize, true), 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static CharSequence formatColoredPrice(double price, int floatSize, int intSize, @ColorInt int color) {
        // The length of the raw double string decides the shrink, not the formatted text. Example:
        // 12345.67 gives "12345.67", length 8, so floatSize 10 becomes (int)(10*6/8+0.5)=8 and
        // intSize 14 becomes (int)(14*6/8+0.5)=11.
        int length = String.valueOf(price).length();
        // shrink the font sizes proportionally for long prices
        if (length > 6) {
            floatSize = (int) ((floatSize + 0.0f) * 6 / length + 0.5f);
            intSize = (int) ((intSize + 0.0f) * 6 / length + 0.5f);
        }

        SpannableString ss = new SpannableString(StringUtils2.formatPrice(price));
        ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new AbsoluteSizeSpan(floatSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(intSize, true), 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;

    }

    public static CharSequence formatYuanText(String text, int floatSize, int intSize, @ColorInt int color) {
        // The prepended symbol is the leading character that gets floatSize; text gets intSize.
        SpannableString ss = new SpannableString("¥" + text);
        ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new AbsoluteSizeSpan(floatSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(intSize, true), 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;

    }

    /**
     * The whole price shares one dp size, a fixed ARGB color and a strikethrough, with no bold or
     * size split.
     */
    public static CharSequence formatStrikethroughPrice(double price, int fontSize) {
        SpannableString ss = new SpannableString(StringUtils2.formatPrice(price));

        ss.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(0xFFB2B2B2), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Parses the theme's price color string, so the theme must be non-null for every theme-colored
     * format.
     */
    private static int themeColor(SearchTheme theme) {
        return ColorUtils2.parseColor(theme.getPriceColor());
    }

    public static boolean isTextOverflowing(TextView tv) {
        // Compares against maxWidth minus horizontal padding, measuring the full text as one line
        // with the view's paint.
        int width = tv.getMaxWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        float fontWidth = tv.getPaint().measureText(tv.getText().toString());

        return fontWidth > width;
    }
}
