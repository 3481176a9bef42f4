/*
 * Binds SkuAccessoriesLayout's vPropName to the TextView with id prop_name under a source view,
 * and sets it back to null on unbind.
 */
package me.ele.shopping.ui.food;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;

public class SkuAccessoriesLayout_ViewBinding implements Unbinder {
    private SkuAccessoriesLayout target;

    public SkuAccessoriesLayout_ViewBinding(SkuAccessoriesLayout target) {
        // The search runs within the layout itself, since its content is inflated into it.
        this(target, target);
    }

    public SkuAccessoriesLayout_ViewBinding(SkuAccessoriesLayout target, View source) {
        this.target = target;

        target.vPropName = Utils.findRequiredViewAsType(source, R.id.prop_name, "field 'vPropName'", TextView.class);
    }

    @Override
    public void unbind() {
        SkuAccessoriesLayout target = this.target;
        // A repeated unbind throws because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vPropName = null;
    }
}
