/*
 * Binds a PindanActivity.PindanHeaderView, which is itself a layout, to its add-cart child. The
 * child becomes the mAddCartView field, and its clicks call onAddCartClick and then ClickTracker.
 * The one-argument constructor uses the header as its own search root. unbind() clears the field,
 * the listener and the target, and it throws if they are already cleared.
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

public class PindanActivity$PindanHeaderView_ViewBinding implements Unbinder {
    private PindanActivity.PindanHeaderView target;
    private View viewAddCart;

    @UiThread
    public PindanActivity$PindanHeaderView_ViewBinding(PindanActivity.PindanHeaderView pindanHeaderView) {
        // The header view is both target and source, so its children must already be inflated when
        // this runs.
        this(pindanHeaderView, pindanHeaderView);
    }

    @UiThread
    public PindanActivity$PindanHeaderView_ViewBinding(final PindanActivity.PindanHeaderView pindanHeaderView, View view) {
        this.target = pindanHeaderView;
        // One lookup serves both the field and the listener; PindanActivity later reads this
        // field's window location to place the guide dialog.
        View findRequiredView = Utils.findRequiredView(view, R.id.add_cart, "field 'mAddCartView' and method 'onAddCartClick'");
        pindanHeaderView.mAddCartView = findRequiredView;
        this.viewAddCart = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                pindanHeaderView.onAddCartClick();
                try {
                    ClickTracker.trackClick(view2, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target marks a finished unbind, so the second call takes the throwing path
        // instead of touching null views.
        PindanActivity.PindanHeaderView pindanHeaderView = this.target;
        if (pindanHeaderView != null) {
            this.target = null;
            pindanHeaderView.mAddCartView = null;
            this.viewAddCart.setOnClickListener(null);
            this.viewAddCart = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
