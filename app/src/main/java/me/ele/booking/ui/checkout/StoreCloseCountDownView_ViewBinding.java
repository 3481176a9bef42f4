/*
 * Binds the countView text field of a StoreCloseCountDownView to its child view with id
 * count_view, and clears that field on unbind. The binding holds the target until unbind, which
 * nulls both the field and the target reference.
 */
package me.ele.booking.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class StoreCloseCountDownView_ViewBinding<T extends StoreCloseCountDownView> implements Unbinder {
    public T target;

    @UiThread
    public StoreCloseCountDownView_ViewBinding(T target, View source) {
        this.target = target;

        target.countView = Utils.findRequiredViewAsType(source, R.id.count_view, "field 'countView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second unbind, since the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.countView = null;

        this.target = null;
    }
}
