/*
 * Binds a DeliveryTimeSelectionDialog's two RecyclerView fields to the day_selection_rv and
 * time_selection_rv views in its window. unbind() clears them and can run only once.
 */
package me.ele.booking.ui.checkout.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class DeliveryTimeSelectionDialog_ViewBinding implements Unbinder {
    private DeliveryTimeSelectionDialog target;

    @UiThread
    public DeliveryTimeSelectionDialog_ViewBinding(DeliveryTimeSelectionDialog target) {
        // The decor view is the search root, so the content view must already be set, as it is in
        // the dialog's constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeliveryTimeSelectionDialog_ViewBinding(DeliveryTimeSelectionDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or is not a RecyclerView.
        target.mDayRecyclerView = Utils.findRequiredViewAsType(source, R.id.day_selection_rv, "field 'mDayRecyclerView'", RecyclerView.class);
        target.mTimeRecyclerView = Utils.findRequiredViewAsType(source, R.id.time_selection_rv, "field 'mTimeRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DeliveryTimeSelectionDialog target = this.target;
        // Calling unbind() a second time throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDayRecyclerView = null;
        target.mTimeRecyclerView = null;
    }
}
