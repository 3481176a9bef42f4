/*
 * Binds FoodToolBar's mask, panel, share and close fields from views found by id, and wires the
 * share and close views to the toolbar's onClick(). Each click passes through a debouncing
 * listener, calls onClick() first and then reports the click to ClickTracker. unbind() undoes all
 * of this once: it nulls the fields and detaches both listeners, and a second call throws.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class FoodToolBar_ViewBinding implements Unbinder {
    private FoodToolBar target;
    /**
     * Kept apart from the target's fields so unbind() can still remove the listeners after those
     * fields are nulled.
     */
    private View shareView;
    private View closeView;

    @UiThread
    public FoodToolBar_ViewBinding(FoodToolBar target) {
        this(target, target);
    }

    @UiThread
    public FoodToolBar_ViewBinding(final FoodToolBar target, View source) {
        this.target = target;

        // Required lookups: a missing id aborts binding with an exception.
        target.vMask = Utils.findRequiredView(source, R.id.background, "field 'vMask'");
        target.vItemsLayout = Utils.findRequiredView(source, R.id.items_layout, "field 'vItemsLayout'");
        View share = Utils.findRequiredView(source, R.id.share, "field 'vShare' and method 'onClick'");
        // castView checks that the found view is an ImageView before storing it.
        target.vShare = Utils.castView(share, R.id.share, "field 'vShare'", ImageView.class);
        shareView = share;
        share.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
                // Tracking runs after onClick(), and any exception it throws is caught and
                // printed, so a tracking failure neither skips the click nor escapes the listener.
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        View close = Utils.findRequiredView(source, R.id.close, "field 'vClose' and method 'onClick'");
        target.vClose = Utils.castView(close, R.id.close, "field 'vClose'", ImageView.class);
        closeView = close;
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodToolBar target = this.target;
        // A second unbind() call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.vMask = null;
        target.vItemsLayout = null;
        target.vShare = null;
        target.vClose = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // reference the target.
        shareView.setOnClickListener(null);
        shareView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
