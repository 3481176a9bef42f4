/*
 * Looks up the header's root FrameLayout in the source view at construction and assigns it to the
 * target, and unbind later clears it; unbind may run only once.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.search.R;

public class ConnerLineHeaderView_ViewBinding<T extends ConnerLineHeaderView> implements Unbinder {
    public T target;

    @UiThread
    public ConnerLineHeaderView_ViewBinding(T target, View source) {
        this.target = target;

        // Butterknife's required lookup throws if the id is missing or the view is not a
        // FrameLayout.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.sc_conner_line_header_root, "field 'mRoot'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRoot = null;

        // Clearing the target makes any second unbind fail the null check above.
        this.target = null;
    }
}
