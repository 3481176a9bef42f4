/*
 * Formats a number through StringUtils2 and gives its parts absolute pixel sizes. The parts are
 * the first character, the characters from index 1 up to the decimal point, and the point together
 * with the fraction. Each size is applied only when greater than 0, and the setters chain before
 * build.
 */
package me.ele.order.widget;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import me.ele.StringUtils2;

public class NumberSpanBuilder {
    private static final String DECIMAL_POINT = ".";

    private String text;
    private int firstCharSize;
    private int integerSize;
    private int decimalSize;

    private NumberSpanBuilder() {

    }

    public NumberSpanBuilder(double number) {
        this.text = StringUtils2.formatNumber(number);
    }

    public NumberSpanBuilder setFirstCharSize(int pixelSize) {
        this.firstCharSize = pixelSize;
        return this;
    }

    public NumberSpanBuilder setIntegerSize(int pixelSize) {
        this.integerSize = pixelSize;
        return this;
    }

    public NumberSpanBuilder setDecimalSize(int pixelSize) {
        this.decimalSize = pixelSize;
        return this;
    }

    public CharSequence build() {
        if (StringUtils2.isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (firstCharSize > 0) {
            // The first character always means index 0, whatever it is; for "12.5" that is "1".
            spannable.setSpan(new AbsoluteSizeSpan(firstCharSize), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (integerSize > 0) {
            // For "12.5" this covers index 1 to 2, which is "2". Without a point, "125" covers
            // index 1 to 3.
            int integerEnd = text.contains(DECIMAL_POINT) ? text.indexOf(DECIMAL_POINT) : text.length();
            spannable.setSpan(new AbsoluteSizeSpan(integerSize), 1, integerEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (decimalSize > 0 && text.contains(DECIMAL_POINT)) {
            // For "12.5" this covers ".5", from index 2 to 4. The point takes the fraction's size.
            int decimalStart = text.indexOf(DECIMAL_POINT);
            spannable.setSpan(new AbsoluteSizeSpan(decimalSize), decimalStart, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
