/*
 * Connects a PindanActivity.FloatingGuideDialog to its layout. The parent container becomes the
 * dialog's mParent field. The two buttons call onAddCartClick and onISeeClick through debouncing
 * listeners, which then log the click. Each listened view is kept here so unbind() can detach its
 * listener; unbind also clears mParent and the target, and a repeat call throws
 * IllegalStateException.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;

public class PindanActivity$FloatingGuideDialog_ViewBinding implements Unbinder {
    private PindanActivity.FloatingGuideDialog target;
    private View viewAddCart;
    private View viewISee;

    /**
     * Uses the decor view as the search root, so it must be called after the dialog's
     * setContentView.
     */
    @UiThread
    public PindanActivity$FloatingGuideDialog_ViewBinding(PindanActivity.FloatingGuideDialog floatingGuideDialog) {
        this(floatingGuideDialog, floatingGuideDialog.getWindow().getDecorView());
    }

    @UiThread
    public PindanActivity$FloatingGuideDialog_ViewBinding(final PindanActivity.FloatingGuideDialog target, View source) {
        this.target = target;
        // A typed lookup fails at bind time when the view is absent or is not a ViewGroup, and the
        // dialog later pads this container.
        target.mParent = (ViewGroup) Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent'", ViewGroup.class);
        View view2 = Utils.findRequiredView(source, R.id.add_cart, "method 'onAddCartClick'");
        this.viewAddCart = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.onAddCartClick();
                try {
                    ClickTracker.trackClick(view3, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Both buttons follow one pattern: the handler runs before tracking, and the debouncing
        // listener ignores further clicks until the main thread resets it.
        View view3 = Utils.findRequiredView(source, R.id.i_see, "method 'onISeeClick'");
        this.viewISee = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view4) {
                target.onISeeClick();
                try {
                    ClickTracker.trackClick(view4, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PindanActivity.FloatingGuideDialog floatingGuideDialog = this.target;
        if (floatingGuideDialog != null) {
            this.target = null;
            floatingGuideDialog.mParent = null;
            this.viewAddCart.setOnClickListener(null);
            this.viewAddCart = null;
            this.viewISee.setOnClickListener(null);
            this.viewISee = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
