/*
 * Turns a price into styled text, formatting it once in the public constructor and letting build
 * size three parts apart: the first character, the digits from index 1 up to the decimal point (or
 * the end), and the point with everything after it. Setters are chained before build, and a size
 * left at zero or below leaves that part at the surrounding text's size.
 */
package me.ele.order.widget;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.StringUtils2;

public class PriceSpanBuilder {
    private static transient IpChange $ipChange;
    private static final String DECIMAL_SEPARATOR = ".";

    public PriceSpanBuilder(double price) {
        this.text = StringUtils2.formatPrice(price);
    }

    private PriceSpanBuilder() {}

    private int decimalSize;
    private int firstSize;
    private int integerSize;
    private String text;

    /**
     * Sizes are absolute pixel sizes, and each setter returns this builder for chaining.
     */
    public PriceSpanBuilder setFirstSize(int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30469")) {
            return (PriceSpanBuilder) change.ipc$dispatch("30469", new Object[]{this, size});
        }
        this.firstSize = size;
        return this;
    }

    public PriceSpanBuilder setIntegerSize(int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30460")) {
            return (PriceSpanBuilder) change.ipc$dispatch("30460", new Object[]{this, size});
        }
        this.integerSize = size;
        return this;
    }

    public PriceSpanBuilder setDecimalSize(int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30450")) {
            return (PriceSpanBuilder) change.ipc$dispatch("30450", new Object[]{this, size});
        }
        this.decimalSize = size;
        return this;
    }

    public CharSequence build() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30442")) {
            return (CharSequence) change.ipc$dispatch("30442", new Object[]{this});
        }

        if (StringUtils2.isEmpty(text)) {
            return "";
        }

        // For a text such as "#12.50", the first span covers index 0 to 1, the integer span 1 to 3
        // and the decimal span 3 to 6, so the spans never overlap.
        Spannable spannable = new SpannableString(text);
        if (firstSize > 0) {
            spannable.setSpan(new AbsoluteSizeSpan(firstSize), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (integerSize > 0) {
            // With no point, the integer span runs to the end of the text.
            int pointLoc = text.contains(DECIMAL_SEPARATOR) ? text.indexOf(DECIMAL_SEPARATOR) : text.length();
            spannable.setSpan(new AbsoluteSizeSpan(integerSize), 1, pointLoc, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (decimalSize > 0 && text.contains(DECIMAL_SEPARATOR)) {
            int start = text.indexOf(DECIMAL_SEPARATOR);
            spannable.setSpan(new AbsoluteSizeSpan(decimalSize), start, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }
}
