/*
 * ButterKnife binding for CouponConfirmView. The constructors look up the three child views by id
 * and assign them to the view's fields, and unbind() clears them.
 */
package me.ele.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.marketing.R;

public class CouponConfirmView_ViewBinding implements Unbinder {
    private CouponConfirmView target;

    @UiThread
    public CouponConfirmView_ViewBinding(CouponConfirmView target) {
        // The view is its own lookup root, since its children are inflated into it.
        this(target, target);
    }

    @UiThread
    public CouponConfirmView_ViewBinding(CouponConfirmView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has another type, so
        // layout and binding must agree.
        target.vTaken = Utils.findRequiredViewAsType(source, R.id.content, "field 'vTaken'", TextView.class);
        target.vSuccess = Utils.findRequiredViewAsType(source, R.id.success, "field 'vSuccess'", ImageView.class);
        target.vLoading = Utils.findRequiredViewAsType(source, R.id.circle, "field 'vLoading'", TakenLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponConfirmView target = this.target;
        // Calling unbind a second time is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTaken = null;
        target.vSuccess = null;
        target.vLoading = null;
    }
}
