/*
 * Displays prices with a "¥" prefix in bundled font assets, regular by default and bold on
 * request. setPrice can size the sign, the integer part and the remainder separately with
 * dip-based AbsoluteSizeSpans. setStrikeThroughPrice draws the prefixed text struck through.
 */
package me.ele.newretail.muise.view.custom.price;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @description: price和分数自定义字体大小
 */

public class PriceView extends AppCompatTextView {
    public static final String PRICE_UNIT = "¥";

    public PriceView(Context context) {
        this(context, null);
    }

    public PriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPriceView(context);
    }

    private void initPriceView(Context context) {
        setPriceBold(false);
    }

    /**
     * A new Typeface is loaded from assets on every call. The constructor always applies the
     * regular one first.
     */
    public void setPriceBold(boolean bold) {
        if (bold) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Alibaba Sans 102 Bold.ttf"));
        } else {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Alibaba Sans 102.ttf"));
        }
    }

    public void setPrice(String price, boolean boldDecimal, int priceIntegerSize, int priceSize, int priceUnitSize) {
        // Null or empty input returns early, so the text already shown stays.
        if (null == price || TextUtils.isEmpty(price)) {
            return;
        }
        // The sign is added only when it is missing, so calling twice does not double it.
        price = price.startsWith(PRICE_UNIT) ? price : PRICE_UNIT + price;
        if (boldDecimal) {
            // Finds the last dot. If there is none, or the dot is at position 0, the middle span
            // below runs to the end.
            int index = price.lastIndexOf(".");
            SpannableString ss = new SpannableString(price);
            AbsoluteSizeSpan absoluteSizeSpanUnit = new AbsoluteSizeSpan(priceUnitSize, true);
            // This covers the whole string, but the two later spans override it on their ranges.
            // Only the text from the dot onward keeps priceUnitSize.
            ss.setSpan(absoluteSizeSpanUnit, 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new AbsoluteSizeSpan(priceIntegerSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // For "12.50" the text becomes "¥12.50" and index is 3. "¥" gets priceIntegerSize,
            // "12" gets priceSize and ".50" stays at priceUnitSize.
            ss.setSpan(new AbsoluteSizeSpan(priceSize, true), 1, index <= 0 ? price.length() : index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            setText(ss);
        } else {
            setText(price);
        }
    }

    public void setStrikeThroughPrice(String price) {
        if (null == price || TextUtils.isEmpty(price)) {
            return;
        }
        price = price.startsWith(PRICE_UNIT) ? price : PRICE_UNIT + price;

        // setFlags replaces every paint flag with just these two. Nothing here clears the
        // strike-through, so it stays for any later text on this view.
        getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        setText(price);
    }
}
