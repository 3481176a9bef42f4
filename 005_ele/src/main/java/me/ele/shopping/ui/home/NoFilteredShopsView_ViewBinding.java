/*
 * Finds the error_notice_button1 view inside a source view and stores it as the view's vError
 * field, then clears that field on unbind. The one-argument constructor uses the view itself as
 * the source.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class NoFilteredShopsView_ViewBinding implements Unbinder {
    private NoFilteredShopsView target;

    @UiThread
    public NoFilteredShopsView_ViewBinding(NoFilteredShopsView target) {
        this(target, target);
    }

    @UiThread
    public NoFilteredShopsView_ViewBinding(NoFilteredShopsView target, View source) {
        this.target = target;
        target.vError = Utils.findRequiredViewAsType(source, R.id.error_notice_button1, "field 'vError'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoFilteredShopsView target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vError = null;
    }
}
