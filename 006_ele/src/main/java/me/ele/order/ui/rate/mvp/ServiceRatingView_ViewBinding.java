/*
 * Wires ServiceRatingView's fields and click handlers to views found under a source view, and
 * undoes that wiring in unbind. The expander and the old-rating stub are required lookups, while
 * the modify button and the new-shop hint may be absent. The modify listener is attached only when
 * its view exists. Each click first runs the target's handler and then reports the click to
 * ClickTracker.
 */
package me.ele.order.ui.rate.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;

public class ServiceRatingView_ViewBinding implements Unbinder {
    private ServiceRatingView target;
    private View viewShowOldRating;
    private View viewModifyRating;

    @UiThread
    public ServiceRatingView_ViewBinding(final ServiceRatingView target, View source) {
        this.target = target;
        // findRequiredView throws when the view is missing, so the layout must provide it.
        View view = Utils.findRequiredView(source, R.id.show_old_rating, "field 'expandOldRatingView' and method 'onShowOldRatingClicked'");
        target.expandOldRatingView = view;
        viewShowOldRating = view;
        // The debouncing listener drops rapid repeated clicks before they reach the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowOldRatingClicked();
                // Tracking errors are printed and swallowed so they cannot undo or interrupt the
                // click handling that already ran.
                try {
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        target.oldRatingStub = Utils.findRequiredViewAsType(source, R.id.old_rating_stub, "field 'oldRatingStub'", ViewStub.class);
        // Optional lookup: a null result leaves viewModifyRating null and attaches no listener.
        view = target.modifyRatingView = source.findViewById(R.id.modify_rating);
        if (view != null) {
            viewModifyRating = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onModifyRatingClicked();
                    try {
                        ClickTracker.track(p0, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        target.newShopRatingHint = source.findViewById(R.id.new_shop_rating_hint);
    }

    @CallSuper
    @Override
    public void unbind() {
        ServiceRatingView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.expandOldRatingView = null;
        target.oldRatingStub = null;
        target.modifyRatingView = null;
        target.newShopRatingHint = null;
        viewShowOldRating.setOnClickListener(null);
        viewShowOldRating = null;
        // Cleared only when the constructor actually attached a listener.
        if (viewModifyRating != null) {
            viewModifyRating.setOnClickListener(null);
            viewModifyRating = null;
        }
    }
}
