/*
 * Binds `FoodTopSpace`'s top and anchor views, failing when either id is missing from the source.
 * `unbind` nulls both fields and throws if called again.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FoodTopSpace_ViewBinding<T extends FoodTopSpace> implements Unbinder {

    public T target;

    @UiThread
    public FoodTopSpace_ViewBinding(T target, View source) {
        this.target = target;

        target.vTop = Utils.findRequiredView(source, R.id.v_top, "field 'vTop'");
        target.vAnchor = Utils.findRequiredView(source, R.id.v_anchor, "field 'vAnchor'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The first `unbind` nulls `target`, so a repeated call ends here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.vTop = null;
        target.vAnchor = null;

        this.target = null;
    }
}
