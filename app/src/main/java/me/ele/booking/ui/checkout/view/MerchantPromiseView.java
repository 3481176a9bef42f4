/*
 * Shows a checkout line for the merchant's service promise, ending in a question-mark icon, and
 * hides itself when the promise is missing or unavailable. Tapping the view opens the promise
 * scheme and logs a tracking event. A nested image span draws the icon centred on the text line.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;

public class MerchantPromiseView extends AppCompatTextView {

    public MerchantPromiseView(Context context) {
        this(context, null);
    }

    public MerchantPromiseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MerchantPromiseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void update(final CheckoutInfo checkoutInfo) {
        if (checkoutInfo.getMerchantPromise() != null && checkoutInfo.isPromiseAvailable()) {
            setVisibility(VISIBLE);
            // Two trailing spaces are added, and the span covers only the last one, so one space
            // separates the text from the icon. For example, "abc" becomes "abc  " (length 5), and
            // the icon replaces index 4.
            String merchantPromise = checkoutInfo.getServicePromise() + "  ";
            SpannableStringBuilder spb = new SpannableStringBuilder(merchantPromise);
            CenteredImageSpan span = new CenteredImageSpan(getContext(), R.drawable.bk_icon_question_mark_regular);
            spb.setSpan(span, merchantPromise.length() - 1, merchantPromise.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            setMovementMethod(LinkMovementMethod.getInstance());
            setText(spb);
            // The listener covers the whole view, not just the icon, and captures this call's
            // checkoutInfo. Each update replaces it.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.open(v.getContext(), checkoutInfo.getMerchantPromiseScheme());
                    // The business type is sent as biz_type, offset by one.
                    TrackUtils2.track(ContextUtils.getActivity(v.getContext()), 102462, "biz_type", checkoutInfo.getBusinessType() + 1);
                }
            });
        } else {
            // The text and click listener from an earlier visible update stay set while the view
            // is hidden.
            setVisibility(GONE);

        }
    }

    /**
     * Only drawing is overridden, so the line height still comes from the base ImageSpan sizing.
     */
    public class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(@NonNull final Context context, final int id) {
            super(context, id);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Center the drawable vertically on the text line around the baseline
            int transY = (fm.ascent + fm.descent + y + y) / 2;
            // With ascent -20, descent 5, baseline y 100 and a 24px-tall drawable: (-20+5+200)/2 =
            // 92, then 92-12 = 80 is the icon's top.
            transY -= b.getBounds().bottom / 2;
            // Saving and restoring keeps the translation from shifting whatever is drawn after the
            // icon.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
