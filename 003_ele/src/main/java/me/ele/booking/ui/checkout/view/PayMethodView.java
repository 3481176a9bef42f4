/*
 * Shows the pay method row. `bind` caches the info's selected pay method before the base bind, and
 * the message, subtitle and message colour are derived from that cached value. The subtitle joins
 * the text of each description tag, each coloured by the tag's own colour string. The row is
 * visible with at least one direct pay method, while the arrow and action are enabled only with
 * two or more.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.PayMethod;
import me.ele.booking.ui.checkout.CheckoutBaseView;
import me.ele.booking.ui.checkout.dialog.PayMethodSelectionDialog;

public class PayMethodView extends CheckoutBaseView {

    /**
     * Refreshed on every `bind`. Null means nothing is selected, which shows a prompt message and
     * an empty subtitle.
     */
    private PayMethod selectedPayMethod;
    private PayMethodSelectionDialog selectionDialog;

    public PayMethodView(Context context) {
        super(context);
    }

    public PayMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(CheckoutInfo info) {
        selectedPayMethod = info.getSelectedPayMethod();

        super.bind(info);
    }

    @Override
    public CharSequence getTitle() {
        return "支付方式";
    }

    @Override
    public CharSequence getMsg() {
        return selectedPayMethod == null ? "更多支付方式" : selectedPayMethod.getName();
    }

    @Override
    public CharSequence getSubTitle() {
        if (selectedPayMethod == null) {
            return "";
        } else {
            List<PayMethod.DescriptionTag> descriptionTags = selectedPayMethod.getSelectedDescription();
            if (CollectionUtils.isNotEmpty(descriptionTags)) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // Each tag's span covers exactly the text it appended. For example, tags "A1" then
                // "BC" give spans [0,2) and [2,4), each in its own colour.
                for (PayMethod.DescriptionTag tag : descriptionTags) {
                    ForegroundColorSpan span = new ForegroundColorSpan(ColorUtils.parseColor(tag.getColor()));
                    int length = builder.length();
                    builder.append(tag.getText());
                    builder.setSpan(span, length, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return builder;
            }
        }

        // Reached when the selected method has no description tags, or an empty list of them.
        return "";
    }

    @Override
    public int getTitleTypeFace() {
        return 1;
    }

    @Override
    public int getMsgTypeFace() {
        return 1;
    }

    @Override
    public int getMsgSize() {
        return 15;
    }

    @Override
    public boolean isArrowShown() {
        // With exactly one direct method, both the arrow and the action are false, though the row
        // stays visible.
        return CollectionUtils.size(checkoutInfo.getDirectPayMethods()) > 1;
    }

    @Override
    public boolean isActionEnabled() {
        return CollectionUtils.size(checkoutInfo.getDirectPayMethods()) > 1;
    }

    @Override
    public boolean isContentVisible() {
        return CollectionUtils.size(checkoutInfo.getDirectPayMethods()) > 0;
    }

    @Override
    public int getTitleColor() {
        return ResourceUtils.getColor(R.color.color_333);
    }

    @Override
    public int getMsgColor() {
        // Only an active selected method gets the blue text. A null selection or an inactive
        // method gets `color_9`.
        return (selectedPayMethod != null && selectedPayMethod
                .isActive()) ? ResourceUtils.getColor(R.color.bk_color_base_view_text_blue) : ResourceUtils.getColor(R.color.color_9);
    }

    @Override
    public OnClickListener getOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new dialog from the current `checkoutInfo`, replacing the
                // one held in `selectionDialog`.
                selectionDialog = new PayMethodSelectionDialog(getContext(), checkoutInfo);

                if (selectionDialog.isShowing()) {
                    selectionDialog.dismiss();
                } else {
                    selectionDialog.show();

                    TrackUtils.track(ActivityUtils.getActivity(getContext()), 102431, "cart_id", checkoutInfo.getServerCartId());
                }
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

}
