/*
 * Binds DeliveryTimeView's child views to its fields and wires the arrival-time notice to its help
 * handler. The constructor looks up each id once and throws if a required view is absent or has
 * the wrong type, so a completed constructor leaves every field set. unbind reverses each
 * assignment and detaches the listener. A second unbind call throws because target is null by
 * then.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;
import me.ele.component.widget.HummingBirdTextView;

public class DeliveryTimeView_ViewBinding implements Unbinder {
    private DeliveryTimeView target;
    private View arrivalTimeNotice;

    @UiThread
    public DeliveryTimeView_ViewBinding(DeliveryTimeView deliveryTimeView) {
        // The custom view is its own root, so lookups search its own children rather than a
        // window.
        this(deliveryTimeView, deliveryTimeView);
    }

    @UiThread
    public DeliveryTimeView_ViewBinding(final DeliveryTimeView deliveryTimeView, View view) {
        this.target = deliveryTimeView;
        // A single lookup serves both the arrivalTimeNoticeView field and the click listener,
        // which is why the error text names both uses.
        View findRequiredView = Utils.findRequiredView(view, R.id.arrival_time_notice, "field 'arrivalTimeNoticeView' and method 'onClickReachOnTimeHelp'");
        // castView checks that the found view is a TextView and throws with this description if it
        // is not.
        deliveryTimeView.arrivalTimeNoticeView = (TextView) Utils.castView(findRequiredView, R.id.arrival_time_notice, "field 'arrivalTimeNoticeView'", TextView.class);
        this.arrivalTimeNotice = findRequiredView;
        // The listener is debounced, so rapid repeated taps do not each fire the help handler.
        // Tracking failures are printed and swallowed after the handler runs.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                deliveryTimeView.onClickReachOnTimeHelp();
                try {
                    ClickTracker.track(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        deliveryTimeView.hummingBirdIcon = (HummingBirdTextView) Utils.findRequiredViewAsType(view, R.id.humming_bird_view, "field 'hummingBirdIcon'", HummingBirdTextView.class);
        deliveryTimeView.arrivalOnTimeImageView = (ImageView) Utils.findRequiredViewAsType(view, R.id.arrival_on_time, "field 'arrivalOnTimeImageView'", ImageView.class);
        // This field is kept as a plain View with no type check, unlike the other fields.
        deliveryTimeView.arrivalTimeIconFlowLayout = Utils.findRequiredView(view, R.id.arrival_icon_group_layout, "field 'arrivalTimeIconFlowLayout'");
        deliveryTimeView.arrivalTimeLayout = (ViewGroup) Utils.findRequiredViewAsType(view, R.id.arrival_time_layout, "field 'arrivalTimeLayout'", ViewGroup.class);
        deliveryTimeView.reserveOrderIcon = (TextView) Utils.findRequiredViewAsType(view, R.id.reserve_order_icon, "field 'reserveOrderIcon'", TextView.class);
        deliveryTimeView.arrivalOnTimeIcon = (TextView) Utils.findRequiredViewAsType(view, R.id.arrival_on_time_icon, "field 'arrivalOnTimeIcon'", TextView.class);
        deliveryTimeView.arrivalTimeView = (TextView) Utils.findRequiredViewAsType(view, R.id.arrival_time_view, "field 'arrivalTimeView'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        DeliveryTimeView deliveryTimeView = this.target;
        if (deliveryTimeView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        deliveryTimeView.arrivalTimeNoticeView = null;
        deliveryTimeView.hummingBirdIcon = null;
        deliveryTimeView.arrivalOnTimeImageView = null;
        deliveryTimeView.arrivalTimeIconFlowLayout = null;
        deliveryTimeView.arrivalTimeLayout = null;
        deliveryTimeView.reserveOrderIcon = null;
        deliveryTimeView.arrivalOnTimeIcon = null;
        deliveryTimeView.arrivalTimeView = null;
        // The listener is cleared before the reference is dropped, so the notice view no longer
        // calls back into the unbound DeliveryTimeView.
        this.arrivalTimeNotice.setOnClickListener(null);
        this.arrivalTimeNotice = null;
    }
}
