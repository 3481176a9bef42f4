/*
 * Turns a price into a string with StringUtils2.formatPrice, then styles it with AbsoluteSizeSpan
 * pixel sizes. The first character counts as the symbol, the characters up to the decimal point as
 * the integer part, and the point with everything after it as the decimal part. Each part keeps
 * the default text size unless its setter was given a positive value.
 */
package me.ele.order.widget;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import me.ele.base.utils.StringUtils2;

public class PriceTextBuilder {

    private static final String DECIMAL_POINT = ".";

    private String text;
    private int symbolSize;
    private int integerSize;
    private int decimalSize;

    private PriceTextBuilder() {

    }

    public PriceTextBuilder(double price) {
        text = StringUtils2.formatPrice(price);
    }

    public PriceTextBuilder setSymbolSize(int symbolSize) {
        this.symbolSize = symbolSize;
        return this;
    }

    public PriceTextBuilder setIntegerSize(int integerSize) {
        this.integerSize = integerSize;
        return this;
    }

    public PriceTextBuilder setDecimalSize(int decimalSize) {
        this.decimalSize = decimalSize;
        return this;
    }

    /**
     * For "$12.50" the spans cover the symbol [0,1), the integer part [1,3) and the decimal part
     * [3,6), and the point counts with the decimals; empty text gives "".
     */
    public CharSequence build() {
        if (StringUtils2.isEmpty(text)) {
            return "";
        }
        SpannableString ssb = new SpannableString(text);
        if (symbolSize > 0) {
            ssb.setSpan(new AbsoluteSizeSpan(symbolSize), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        int end;
        if (integerSize > 0) {
            // If there is no decimal point, the integer size runs to the end of the text.
            if (text.contains(DECIMAL_POINT)) {
                end = text.indexOf(DECIMAL_POINT);
            } else {
                end = text.length();
            }
            ssb.setSpan(new AbsoluteSizeSpan(integerSize), 1, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (decimalSize > 0 && text.contains(DECIMAL_POINT)) {
            int start = text.indexOf(DECIMAL_POINT);
            ssb.setSpan(new AbsoluteSizeSpan(decimalSize), start, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }
}
