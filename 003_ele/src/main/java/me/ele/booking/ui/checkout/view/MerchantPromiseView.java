/*
 * Renders the merchant promise line of checkout as a text view. `bindInfo` hides the view when
 * there is no merchant promise or it is unavailable. Otherwise it shows the service promise text
 * followed by an icon drawn by the inner span, and makes the whole view open the promise scheme
 * through `UrlRouter3` on click, with a tracking call.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;

public class MerchantPromiseView extends TextView {
    public MerchantPromiseView(Context context) {
        this(context, null);
    }

    public MerchantPromiseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MerchantPromiseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindInfo(final CheckoutInfo info) {
        if (info.getMerchantPromise() == null || !info.isPromiseAvailable()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // Two trailing spaces are appended: the last one is covered by the icon span, and the
        // first separates the icon from the text. For example, "abc" becomes "abc  " (length 5),
        // and the span covers [4,5).
        String content = info.getServicePromise() + "  ";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        IconImageSpan span = new IconImageSpan(getContext(), R.drawable.bk_icon_question_mark_regular);
        builder.setSpan(span, content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(builder);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click route and the tracked activity both come from the clicked view's
                // context, not a stored reference.
                UrlRouter3.open(view.getContext(), info.getMerchantPromiseScheme());
                TrackUtils.track(ActivityUtils.getActivity(view.getContext()), 102462);
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only drawing is overridden. The span's size still comes from `ImageSpan`, so the icon keeps
     * its drawable bounds.
     */
    public class IconImageSpan extends ImageSpan {
        public IconImageSpan(Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            // Worked example: with baseline `y`=40, ascent -30 and descent 8, the line's middle is
            // (40+8+40-30)/2=29. A drawable whose bounds end at 20 gets `transY` 29-10=19, so it
            // spans 19 to 39.
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            // Centres the icon vertically on the text line
            int transY = ((y + metricsInt.descent + y + metricsInt.ascent) / 2) - drawable.getBounds().bottom / 2;
            // `save` and `restore` around the translate keep the shift from affecting anything
            // drawn on the canvas afterwards.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
