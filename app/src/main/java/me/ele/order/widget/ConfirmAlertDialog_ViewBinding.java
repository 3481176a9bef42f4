package me.ele.order.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.order.R;

/**
 * Wires the dialog's title, description, cancel and confirm views and click handlers. unbind
 * undoes all of it.
 */
public class ConfirmAlertDialog_ViewBinding<T extends ConfirmAlertDialog> implements Unbinder {
    public T target;
    private View cancelClickTarget;
    private View confirmClickTarget;

    @UiThread
    public ConfirmAlertDialog_ViewBinding(final T target, View source) {
        this.target = target;
        target.titleView = Utils.findRequiredViewAsType(source, R.id.alert_title, "field 'titleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
        // One lookup serves both the cancelView field and the onCancel click source.
        View view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelView' and method 'onCancel'");
        target.cancelView = Utils.castView(view, R.id.cancel, "field 'cancelView'", TextView.class);
        cancelClickTarget = view;
        // The debouncing listener collapses rapid repeat taps, so onCancel is not fired twice by
        // one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onCancelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirmView' and method 'onConfirm'");
        target.confirmView = Utils.castView(view, R.id.confirm, "field 'confirmView'", TextView.class);
        confirmClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onConfirmClicked();
            }
        });
    }

    @CallSuper
    public void unbind() {
        // unbind may run only once; target is cleared at the end, so a second call throws.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.titleView = null;
        target.descriptionView = null;
        target.cancelView = null;
        target.confirmView = null;
        // Clearing the listeners stops the views from holding the target alive.
        this.cancelClickTarget.setOnClickListener(null);
        this.cancelClickTarget = null;
        this.confirmClickTarget.setOnClickListener(null);
        this.confirmClickTarget = null;
        this.target = null;
    }
}
