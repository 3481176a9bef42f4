/*
 * Wires PayMethodSelectionDialog's views: the constructor looks up the pay method container and
 * hooks the dismiss button to closeDialog. Unbind reverses both and clears the target, so the
 * binding can be used only once.
 */
package me.ele.booking.ui.checkout.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class PayMethodSelectionDialog_ViewBinding<T extends PayMethodSelectionDialog> implements Unbinder {
    public T target;

    public View dismissDialogView;

    @UiThread
    public PayMethodSelectionDialog_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // Required lookups throw if the view is absent or of the wrong type, so the layout must
        // contain both ids.
        target.payMethodContainer = Utils.findRequiredViewAsType(source, R.id.pay_method_list, "field 'payMethodContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.dismiss_dialog, "method 'closeDialog'");
        dismissDialogView = view;
        // Debounced so that near-simultaneous taps do not call closeDialog more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.payMethodContainer = null;

        dismissDialogView.setOnClickListener(null);
        dismissDialogView = null;


        this.target = null;
    }
}
