/*
 * Binds PayMethodSelectionDialog's list container and its dismiss button under a root view. The
 * button gets a debounced listener that calls closeDialog and then records the click, with
 * tracking errors printed and swallowed. unbind clears the field and the listener and throws if it
 * runs twice.
 */
package me.ele.booking.ui.checkout.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;

public class PayMethodSelectionDialog_ViewBinding implements Unbinder {
    private PayMethodSelectionDialog target;

    private View viewDismissDialog;

    /**
     * Takes the root from the dialog window's decor view, so the content view must be set first.
     */
    @UiThread
    public PayMethodSelectionDialog_ViewBinding(PayMethodSelectionDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayMethodSelectionDialog_ViewBinding(final PayMethodSelectionDialog target, View source) {
        this.target = target;

        View view;
        // The container is looked up by the pay_method_list id and must be a LinearLayout.
        target.payMethodContainer = Utils.findRequiredViewAsType(source, R.id.pay_method_list, "field 'payMethodContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.dismiss_dialog, "method 'closeDialog'");
        viewDismissDialog = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDialog();
                try {
                    ClickTracker.trackClick(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayMethodSelectionDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.payMethodContainer = null;

        // Detaching the listener drops its reference to the dialog.
        viewDismissDialog.setOnClickListener(null);
        viewDismissDialog = null;
    }
}
