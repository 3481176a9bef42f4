/*
 * Binds five views from a source layout onto fields of a PeaTitleView: the constructor looks each
 * one up and assigns it, and unbind later nulls them. A binding is meant to be unbound only once.
 */
package me.ele.order.ui.rate.adapter.extra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class PeaTitleView_ViewBinding<T extends PeaTitleView> implements Unbinder {
    public T target;

    @UiThread
    public PeaTitleView_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent from source or the view has another
        // type, so a bad layout fails here instead of leaving a null field.
        target.rateProgressBar = Utils.findRequiredViewAsType(source, R.id.bro_rate_progress_bar, "field 'rateProgressBar'", ProgressBar.class);
        target.firstProgressTitle = Utils.findRequiredViewAsType(source, R.id.bro_first_progress_title, "field 'firstProgressTitle'", TextView.class);
        target.firstProgressMsg = Utils.findRequiredViewAsType(source, R.id.bro_first_progress_msg, "field 'firstProgressMsg'", TextView.class);
        target.fullProgressTitle = Utils.findRequiredViewAsType(source, R.id.bro_full_progress_title, "field 'fullProgressTitle'", TextView.class);
        target.fullProgressMsg = Utils.findRequiredViewAsType(source, R.id.bro_full_progress_msg, "field 'fullProgressMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rateProgressBar = null;
        target.firstProgressTitle = null;
        target.firstProgressMsg = null;
        target.fullProgressTitle = null;
        target.fullProgressMsg = null;

        // Dropping the target reference is what marks this binding as cleared.
        this.target = null;
    }
}
