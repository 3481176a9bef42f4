/*
 * Assigns SubCategoryView's name and count TextViews by id, both required, and nulls them on
 * unbind.
 */
package me.ele.shopping.ui.shop.filter.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class SubCategoryView_ViewBinding implements Unbinder {
    private SubCategoryView target;

    @UiThread
    public SubCategoryView_ViewBinding(SubCategoryView target, View source) {
        this.target = target;
        target.name = Utils.findRequiredViewAsType(source, R.id.sub_category_name, "field 'name'", TextView.class);
        target.qty = Utils.findRequiredViewAsType(source, R.id.sub_category_num, "field 'qty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubCategoryView target = this.target;
        // The first unbind nulls target, so any later call throws instead of clearing fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.qty = null;
    }
}
