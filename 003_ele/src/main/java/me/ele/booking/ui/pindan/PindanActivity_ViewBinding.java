/*
 * Connects a PindanActivity to its layout: the constructor looks up four required views into the
 * activity's fields and gives the unlock view a debounced click handler. unbind later nulls those
 * fields and detaches the handler. The binding keeps the activity and the unlock view so that
 * unbind can undo exactly what the constructor did, and it can run only once.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;
import me.ele.components.recyclerview.EMRecyclerView;

public class PindanActivity_ViewBinding implements Unbinder {
    private PindanActivity activity;
    private View unlockView;

    @UiThread
    public PindanActivity_ViewBinding(PindanActivity target) {
        // With no explicit root, lookups run against the window's decor view, so the activity's
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PindanActivity_ViewBinding(final PindanActivity activity, View source) {
        this.activity = activity;

        activity.mCartView = Utils.findRequiredViewAsType(source, R.id.cart, "field 'mCartView'",
            PindanCartView.class);
        activity.mCartList = Utils.findRequiredViewAsType(source, R.id.cart_list,
            "field 'mCartList'",
            EMRecyclerView.class);
        activity.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
        activity.mLockedView = Utils.findRequiredView(source, R.id.locked,
            "field 'mLockedView'");
        // This view is looked up only for its click listener; the activity gets no field for it.
        View unlockView = Utils.findRequiredView(source, R.id.unlock,
            "method 'onUnlockClick'");
        this.unlockView = unlockView;
        unlockView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onUnlockClick();
                // Tracking runs after the activity's handler, and its exceptions are printed
                // rather than rethrown, so a tracking failure cannot break the click.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        PindanActivity activity = this.activity;
        // A null activity means unbind already ran, so a second call throws.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;

            activity.mCartView = null;
            activity.mCartList = null;
            activity.mEmptyView = null;
            activity.mLockedView = null;

            // Removing the listener drops the view's reference to the anonymous handler, which
            // holds the activity.
            this.unlockView.setOnClickListener(null);
            this.unlockView = null;
        }
    }
}
