/*
 * Binds the error label of the no-filtered-shops view from its layout and clears it on unbind.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.search.R;

public class NoFilteredShopsView_ViewBinding<T extends NoFilteredShopsView> implements Unbinder {
    public T target;

    @UiThread
    public NoFilteredShopsView_ViewBinding(T target, View source) {
        this.target = target;

        // Throws during construction if lbl_error is missing or is not a TextView.
        target.vError = Utils.findRequiredViewAsType(source, R.id.lbl_error, "field 'vError'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws here, because the first call left this.target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vError = null;

        this.target = null;
    }
}
