/*
 * Builds bold, single-colour SpannableStrings. buildPriceSpan formats a numeric string with
 * StringUtils2.formatPrice and gives its first character its own size, while buildStyledText
 * applies one size to the whole text. Sizes are in dp because each AbsoluteSizeSpan is created
 * with dip set to true. Each method first defers to $ipChange when AndroidInstantRuntime supports
 * its id.
 */
package me.ele.account.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils2;

public final class SpanUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-687196151);
    }

    /**
     * price must parse with Double.valueOf, or a NumberFormatException is thrown. Example: if the
     * formatted text were "12.5", "1" would get integerTextSize and "2.5" would get floatTextSize,
     * all in colorInt and bold.
     */
    public static CharSequence buildPriceSpan(@NonNull String price, @IntRange(from = 0) int integerTextSize, @IntRange(from = 0) int floatTextSize, @ColorInt int colorInt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25580")) {
            return (CharSequence) change.ipc$dispatch("25580", new Object[]{price, integerTextSize, floatTextSize, colorInt});
        }
        String price_num = StringUtils2.formatPrice(Double.valueOf(price).doubleValue());
        SpannableString ss = new SpannableString(price_num);
        ForegroundColorSpan red = new ForegroundColorSpan(colorInt);
        // EXCLUSIVE_EXCLUSIVE flags keep each span to exactly the range given.
        ss.setSpan(red, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // the first character and the rest get separate text sizes
        AbsoluteSizeSpan integerSpan = new AbsoluteSizeSpan(integerTextSize, true);
        ss.setSpan(integerSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan floatSpan = new AbsoluteSizeSpan(floatTextSize, true);
        ss.setSpan(floatSpan, 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(styleSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Unlike buildPriceSpan, the text is used as given with no price formatting, and one size span
     * covers all of it.
     */
    public static CharSequence buildStyledText(@NonNull String text, @IntRange(from = 0) int textSize, @ColorInt int colorInt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25568")) {
            return (CharSequence) change.ipc$dispatch("25568", new Object[]{text, textSize, colorInt});
        }
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan red = new ForegroundColorSpan(colorInt);
        ss.setSpan(red, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan integerSpan = new AbsoluteSizeSpan(textSize, true);
        ss.setSpan(integerSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(styleSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
