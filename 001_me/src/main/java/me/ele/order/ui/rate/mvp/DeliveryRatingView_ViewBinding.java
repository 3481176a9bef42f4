/*
 * Fills DeliveryRatingView's time text and rate-time area from the layout, and routes clicks on
 * the time text to onDeliveryTimeClicked through a debounced listener. unbind clears both fields
 * and the listener, and works only once.
 */
package me.ele.order.ui.rate.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;

public class DeliveryRatingView_ViewBinding implements Unbinder {
    private DeliveryRatingView target;

    private View deliverTimeView;

    @UiThread
    public DeliveryRatingView_ViewBinding(final DeliveryRatingView target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler. castView then checks that the
        // found view is a TextView.
        view = Utils.findRequiredView(source, R.id.deliver_time_text, "field 'timeSpentView' and method 'onDeliveryTimeClicked'");
        target.timeSpentView = Utils.castView(view, R.id.deliver_time_text, "field 'timeSpentView'", TextView.class);
        deliverTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Tracking runs after the handler, and any exception it throws is printed and
                // dropped.
                target.onDeliveryTimeClicked();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.rateTimeView = Utils.findRequiredView(source, R.id.rate_time_area, "field 'rateTimeView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DeliveryRatingView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeSpentView = null;
        target.rateTimeView = null;

        // Removing the listener drops its captured reference to the target.
        deliverTimeView.setOnClickListener(null);
        deliverTimeView = null;
    }
}
