/*
 * Binds a PindanActivity.PindanActivityContent, which is not itself a view, against a root the
 * caller supplies. It sets the toolbar and add-cart fields and sends add-cart clicks to
 * onAddCartClick, then to ClickTracker. Only the two-argument constructor exists, so callers must
 * pass the inflated content tree. unbind() clears both fields, the listener and the target, and it
 * refuses a second call.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;

public class PindanActivity$PindanActivityContent_ViewBinding implements Unbinder {
    private PindanActivity.PindanActivityContent target;
    private View viewAddCart;

    @UiThread
    public PindanActivity$PindanActivityContent_ViewBinding(final PindanActivity.PindanActivityContent pindanActivityContent, View view) {
        this.target = pindanActivityContent;
        pindanActivityContent.mToolbar = (Toolbar) Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The add-cart view is both a field and a click source, so one lookup feeds both, and the
        // field stays a plain View.
        View findRequiredView = Utils.findRequiredView(view, R.id.add_cart, "field 'mAddCartActionView' and method 'onAddCartClick'");
        pindanActivityContent.mAddCartActionView = findRequiredView;
        this.viewAddCart = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                pindanActivityContent.onAddCartClick();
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
        // Clears the fields set in the constructor; the content's show and hide animations target
        // mAddCartActionView, so they should not be started after this.
        PindanActivity.PindanActivityContent pindanActivityContent = this.target;
        if (pindanActivityContent != null) {
            this.target = null;
            pindanActivityContent.mToolbar = null;
            pindanActivityContent.mAddCartActionView = null;
            this.viewAddCart.setOnClickListener(null);
            this.viewAddCart = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
