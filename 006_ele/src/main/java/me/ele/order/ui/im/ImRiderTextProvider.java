/*
 * Builds the two hint texts shown in a rider chat, a delivery tip and a rider-busy notice, from a
 * Bundle supplied by the caller. Except in bad weather, the phone-contact phrase at the end of
 * each text gets a click span and a blue foreground colour. Tapping that phrase either dials the
 * rider directly or hands off to the merchant-contact helper, depending on flags in the same
 * Bundle.
 */
package me.ele.order.ui.im;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import me.ele.ColorUtils;
import me.ele.base.utils.PhoneDialer;
import me.ele.im.RiderTipProvider;
import me.ele.order.utils.OrderContactHelper;
import me.ele.order.widget.HighlightSpanBuilder;

public class ImRiderTextProvider implements RiderTipProvider {

    @Override
    public CharSequence getRiderTipText(final Bundle bundle) {
        CharSequence text;
        // A missing "isBadWeather" key reads as false, so the clickable text is the default.
        if (!bundle.getBoolean("isBadWeather")) {
            String content = "骑手可能正在配送，若回复较慢请电话联系";
            String tip = "电话联系";
            SpannableStringBuilder finalSpannable = new SpannableStringBuilder(content);
            // The Bundle is captured and read only when the span is tapped, so the values it holds
            // at click time decide the action.
            HighlightSpanBuilder.NoUnderlineClickableSpan phoneClickableSpan = new HighlightSpanBuilder.NoUnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String riderPhone = bundle.getString("riderPhone");
                    String orderId = bundle.getString("orderId");
                    boolean isAnonymous = bundle.getBoolean("isAnonymousOrder");
                    boolean isZhuanSong = bundle.getBoolean("isZhuanSong");
                    boolean isOldOrder = bundle.getBoolean("isOldOrder");

                    // Direct dialing happens only when the order is neither isZhuanSong nor
                    // anonymous; missing flags read as false and lead to dialing.
                    if (!isZhuanSong && !isAnonymous) {
                        PhoneDialer.dial(widget.getContext(), riderPhone);
                    } else {
                        OrderContactHelper.getInstance().contactMerchant(widget.getContext(), orderId, riderPhone, isOldOrder);
                    }
                }
            };
            // The span runs from the tip's index to the end of content, and that covers exactly
            // the tip only because content ends with it: indexOf gives 15 and length gives 19, so
            // characters 15 to 18 are clickable. Any reworded content must keep that ending.
            finalSpannable.setSpan(phoneClickableSpan, content.indexOf(tip), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            finalSpannable.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#0066c4")
            ), content.indexOf(tip), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text = finalSpannable;
        } else {
            // Bad-weather text is a plain String with no click or colour span.
            text = "当前恶劣天气，骑手正在努力为您配送，若配送较慢请您谅解";
        }
        return text;
    }

    @Override
    public CharSequence getRiderBusyText(final Bundle bundle) {

        String content = "骑手可能正忙，未能及时查看消息。如有急事，您可直接电话联系";
        String tip = "电话联系";
        final SpannableString finalSpannable = new SpannableString(content);
        HighlightSpanBuilder.NoUnderlineClickableSpan phoneClickableSpan = new HighlightSpanBuilder.NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {

                String riderPhone = bundle.getString("riderPhone");
                String orderId = bundle.getString("orderId");
                boolean isZhuanSong = bundle.getBoolean("isZhuanSong");
                boolean isAnonymous = bundle.getBoolean("isAnonymousOrder");
                boolean isOldOrder = bundle.getBoolean("isOldOrder");
                if (!isZhuanSong && !isAnonymous) {
                    PhoneDialer.dial(widget.getContext(), riderPhone);
                } else {
                    OrderContactHelper.getInstance().contactMerchant(widget.getContext(), orderId, riderPhone, isOldOrder);
                }
            }
        };
        // The same range rule applies here: indexOf gives 25 and length gives 29, so the last four
        // characters are styled. INCLUSIVE_EXCLUSIVE makes text inserted at the span's start join
        // the span, but not text appended after it.
        finalSpannable.setSpan(phoneClickableSpan, content.indexOf(tip), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        finalSpannable.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#0066c4")), content.indexOf(tip), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return finalSpannable;
    }
}
