package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.ViewUtils2;
import me.ele.order.R;
import me.ele.order.ui.detail.status.StateAlphaDrawable;

/**
 * Single-line, centred text button bound to one OrderActionItem. A timed item also drives a
 * countdown that runs until the view is detached.
 */
public class OrderActionButton extends AppCompatTextView {

    private CountDownTimer countDownTimer;

    private static final int TICK_INTERVAL_MS = 1000;

    public OrderActionButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setEllipsize(TextUtils.TruncateAt.END);
        setLines(1);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int leftPadding = DisplayUtils.dp(8);
        // Vertical padding is half the horizontal padding: 8dp at the sides gives 4dp at the top
        // and bottom.
        int topPadding = leftPadding / 2;

        setPadding(leftPadding, topPadding, leftPadding, topPadding);
    }


    public void bindAction(final OrderActionItem action) {
        setText(action.text);

        final OrderActionItem.StyleSpec style = action.style;
        if (style != null) {
            setTextColor(ResourceUtils.getColor(style.colorRes));

            setStatefulBackground(style.drawableRes);
        }

        // This runs after the style colour above, so an urge item's enabled state always decides
        // its text colour.
        if (action instanceof UrgeOrderItem) {
            UrgeOrderItem urgeOrder = (UrgeOrderItem) action;

            final int textColor;
            if (urgeOrder.getEnabled()) {
                textColor = R.color.color_9;
            } else {
                textColor = R.color.color_3;
            }

            setTextColor(ResourceUtils.getColor(textColor));
        }

        // The debouncing listener drops rapid repeat taps, so one tap runs the action only once.
        setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                action.listener.onAction(v);
                // The action has already run. A failure in click tracking is only logged and never
                // escapes the click.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (action instanceof TimedClickItem) {
            final TimedClickItem timedClickItem = (TimedClickItem) action;
            // The listener gets the remaining time about once per second, for
            // timedClickItem.duration milliseconds.
            countDownTimer = new CountDownTimer(timedClickItem.duration, TICK_INTERVAL_MS) {

                @Override
                public void onTick(long millisUntilFinished) {
                    timedClickItem.listener3.onTick(OrderActionButton.this, millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // The finish reports 0 so the listener always sees the countdown end, even if
                    // the last tick was skipped.
                    timedClickItem.listener3.onTick(OrderActionButton.this, 0);
                }
            };

            countDownTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops tick callbacks from reaching a view that is no longer attached.
        // Clearing the field makes a second detach a no-op.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onDetachedFromWindow();
    }

    public void setStatefulBackground(@DrawableRes int drawableRes) {
        // Only positive resource ids are applied. A value of 0 keeps the current background.
        if (drawableRes > 0) {
            ViewUtils2.setBackground(this,
                    StateAlphaDrawable.create(getContext(), drawableRes));
        }
    }
}
