/*
 * Holds the binding for a SkuPage2: the constructor finds the required multi-spec view in source
 * and stores it on the target, and unbind clears that field and the target reference.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.eleadapter.business.food.multispecs.MultiSpecs2Layout;
import me.ele.shopping.R;

public class SkuPage2_ViewBinding<T extends SkuPage2> implements Unbinder {
    public T target;

    @UiThread
    public SkuPage2_ViewBinding(T target, View source) {
        this.target = target;

        target.vContainer = Utils.findRequiredViewAsType(source, R.id.detail_sc_multi_sepcs_parent, "field 'vContainer'", MultiSpecs2Layout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws here, because the first call nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vContainer = null;

        this.target = null;
    }
}
