/*
 * Binds BecomeSuperVipDialog's two text fields and its two click handlers to views found under a
 * root view, and undoes this in unbind. Every lookup is required, so the root must contain the
 * price, description, cancel and confirm ids. The two click views get debouncing listeners that
 * forward to the dialog's handlers. unbind clears the fields and listeners and may run only once.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class BecomeSuperVipDialog_ViewBinding implements Unbinder {
    private BecomeSuperVipDialog target;
    private View cancelView;
    private View confirmView;

    @UiThread
    public BecomeSuperVipDialog_ViewBinding(BecomeSuperVipDialog target) {
        // Searches from the window's decor view, so the dialog's content must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BecomeSuperVipDialog_ViewBinding(final BecomeSuperVipDialog target, View source) {
        this.target = target;
        target.vPrice = (TextView) Utils.findRequiredViewAsType(source, R.id.price, "field 'vPrice'", TextView.class);
        target.vDescription = (TextView) Utils.findRequiredViewAsType(source, R.id.description, "field 'vDescription'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.cancel, "method 'onClickCancel'");
        this.cancelView = view;
        // The dialog's handler runs first. The click report after it is wrapped, so an exception
        // from tracking is printed and dropped instead of escaping the click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickCancel();
                try {
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClickRecharge'");
        this.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickRecharge();
                try {
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        BecomeSuperVipDialog target = this.target;
        if (target == null) {
            // A second unbind fails here, because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vPrice = null;
        target.vDescription = null;
        // Detaching the listeners drops the anonymous classes that capture target, so the dialog
        // is no longer reachable through these views.
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
