/*
 * An orange button with a caller-supplied label that opens the order rating screen and records the
 * click. create sets the look, bindRateClick sets the text and click handler, and trackRateClick
 * sends the tracking event.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import java.util.HashMap;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.TrackUtils;
import me.ele.order.R;
import me.ele.order.ui.home.UnratedOrdersActivity;
import me.ele.order.utils.OrderNavigator;

public class RateOrderButton extends StatusButton {

    public RateOrderButton(Context context) {
        super(context);
    }

    /**
     * The background is set here because getBackgroundRes returns 0, which StatusButton.init
     * skips.
     */
    @NonNull
    public static RateOrderButton create(@NonNull Context context) {
        RateOrderButton button = new RateOrderButton(context);
        button.setTextColor(ContextCompat.getColor(context, R.color.orange));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        button.setMinHeight(DisplayUtils.dp2px(28.0F));
        button.setMinWidth(DisplayUtils.dp2px(80.0F));
        button.setStatefulBackground(R.drawable.od_shape_status_orange_border);
        return button;
    }

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    /**
     * Each call replaces the label and listener; the debounce drops quick repeat taps.
     */
    public void bindRateClick(final String content, final String orderId, final String restaurantId) {
        setText(content);
        setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                OrderNavigator.startOrderRateWithFlags(v.getContext(), orderId, restaurantId);
                trackRateClick(restaurantId);

                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void trackRateClick(final String restaurantId) {
        Map<String, Object> args = new HashMap<>();
        args.put("restaurant_id", restaurantId);
        // "from" is "1" only when the button's context is itself the unrated-orders activity and
        // "0" otherwise, so a context that merely wraps that activity gives "0".
        args.put("from", getContext() instanceof UnratedOrdersActivity ? "1" : "0");
        TrackUtils.trackEvent(this, 748, args);
    }

}
