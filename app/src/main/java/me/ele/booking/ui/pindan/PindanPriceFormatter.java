/*
 * Formats pindan prices and delivery fees for display as styled text. formatPriceText joins the
 * current price, a space and the original price into one SpannableStringBuilder, with the current
 * price white, bold and large, and the original price small, grey-toned and struck through.
 * bindDeliveryFee writes either a fixed free-delivery label or a formatted fee into a TextView.
 */
package me.ele.booking.ui.pindan;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import me.ele.ResourceUtils;
import me.ele.base.utils.StringUtils;
import me.ele.booking.R;

public final class PindanPriceFormatter {

    private PindanPriceFormatter() {
    }

    /**
     * A fee of zero or below, such as 0.0, shows the fixed label; only a positive fee is formatted
     * through the bk_delivery_fee_text_format string resource.
     */
    public static void bindDeliveryFee(TextView textView, double deliveryFee) {
        if (deliveryFee <= 0) {
            textView.setText("免配送费");
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(ResourceUtils.getString(R.string.bk_delivery_fee_text_format, new Object[]{StringUtils.formatPrice(deliveryFee)}));
        }
    }

    /**
     * Both prices go through StringUtils.formatPrice, so they share one number format.
     */
    public static CharSequence formatPriceText(double price, double originPrice) {
        return new SpannableStringBuilder().append(formatMainPrice(price)).append(" ").append(formatOriginalPrice(originPrice));
    }

    private static CharSequence formatMainPrice(double price) {
        SpannableString text = new SpannableString(StringUtils.formatPrice(price));
        text.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.white)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first character and the rest get separate AbsoluteSizeSpans; both are currently 20,
        // and the true flag makes the size density-independent pixels.
        text.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(20, true), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    private static CharSequence formatOriginalPrice(double price) {
        SpannableString text = new SpannableString(StringUtils.formatPrice(price));
        // Every span covers the whole string and is exclusive at both ends, so text appended later
        // does not pick up the 12dp size, colour or strikethrough.
        text.setSpan(new AbsoluteSizeSpan(12, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_9)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

}
