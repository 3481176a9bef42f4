/*
 * Builds a price text with separate pixel sizes for its parts. The constructor formats the amount
 * once with StringUtils2.formatPrice, and the setters store sizes and return the builder for
 * chaining. build adds an AbsoluteSizeSpan for each part whose size is above zero; a size left at
 * 0 keeps the surrounding text size. Each build call returns a new SpannableString.
 */
package me.ele.order.widget;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.StringUtils2;

public class PriceBuilder {

    private static transient IpChange $ipChange;
    private static final String decimalPoint = ".";
    private int fractionSize;
    private int integerSize;
    private String priceText;
    private int suffixSize;

    /**
     * Only the price constructor is usable from outside, so priceText always comes from
     * formatPrice.
     */
    private PriceBuilder() {
    }

    public PriceBuilder(double price) {
        this.priceText = StringUtils2.formatPrice(price);
    }

    public PriceBuilder setIntegerSize(int size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34399")) {
            return (PriceBuilder) ipChange.ipc$dispatch("34399", new Object[]{this, Integer.valueOf(size)});
        }
        this.integerSize = size;
        return this;
    }

    public PriceBuilder setFractionSize(int size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34383")) {
            return (PriceBuilder) ipChange.ipc$dispatch("34383", new Object[]{this, Integer.valueOf(size)});
        }
        this.fractionSize = size;
        return this;
    }

    public PriceBuilder setSuffixSize(int size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34370")) {
            return (PriceBuilder) ipChange.ipc$dispatch("34370", new Object[]{this, Integer.valueOf(size)});
        }
        this.suffixSize = size;
        return this;
    }

    public CharSequence build() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34357")) {
            return (CharSequence) ipChange.ipc$dispatch("34357", new Object[]{this});
        } else if (StringUtils2.isEmpty(this.priceText)) {
            return "";
        } else {
            SpannableString spannable = new SpannableString(this.priceText);
            // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE. For a text like "12.50", integerSize covers
            // index 0..1 ("1"), fractionSize covers 1..2 ("2"), and suffixSize covers 2..5
            // (".50").
            if (this.integerSize > 0) {
                spannable.setSpan(new AbsoluteSizeSpan(this.integerSize), 0, 1, 17);
            }
            if (this.fractionSize > 0) {
                // With no decimal point, this span runs to the end of the text and the suffix span
                // below is skipped.
                spannable.setSpan(new AbsoluteSizeSpan(this.fractionSize), 1, this.priceText.contains(".") ? this.priceText.indexOf(".") : this.priceText.length(), 17);
            }
            if (this.suffixSize > 0 && this.priceText.contains(".")) {
                spannable.setSpan(new AbsoluteSizeSpan(this.suffixSize), this.priceText.indexOf("."), this.priceText.length(), 17);
            }
            return spannable;
        }
    }
}
