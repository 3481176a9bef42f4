/*
 * Connects the toolbar's back control to its onClick method and removes that connection on unbind.
 * The constructor finds the required view, keeps it, and sets a debouncing listener that calls the
 * target's onClick and then reports the click to ClickTracker.
 */
package me.ele.booking.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;

public class DeliveryAddressToolbar_ViewBinding implements Unbinder {
    private DeliveryAddressToolbar target;

    private View backView;

    @UiThread
    public DeliveryAddressToolbar_ViewBinding(DeliveryAddressToolbar target) {
        // Uses the toolbar itself as the source, so the view is looked up inside the toolbar's own
        // hierarchy.
        this(target, target);
    }

    @UiThread
    public DeliveryAddressToolbar_ViewBinding(final DeliveryAddressToolbar target, View source) {
        this.target = target;

        View view;
        // Fails instead of returning null when the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.toolbar_back_press, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
                // Tracking runs after the target's handler, and its exceptions are caught and
                // printed so they never escape the click.
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener drops its reference to the target.
        backView.setOnClickListener(null);
        backView = null;
    }
}
