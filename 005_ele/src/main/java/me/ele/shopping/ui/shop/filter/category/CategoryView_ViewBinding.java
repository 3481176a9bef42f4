/*
 * Assigns CategoryView's icon, arrow, name and count views from the row by id, and nulls all four
 * on unbind.
 */
package me.ele.shopping.ui.shop.filter.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class CategoryView_ViewBinding implements Unbinder {
    private CategoryView target;

    /**
     * Each view is required; a missing id or a view that is not the expected ImageView or TextView
     * makes the lookup throw with the field named.
     */
    @UiThread
    public CategoryView_ViewBinding(CategoryView target, View source) {
        this.target = target;
        target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.category_image, "field 'categoryIcon'", ImageView.class);
        target.arrow = Utils.findRequiredViewAsType(source, R.id.category_arrow, "field 'arrow'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'name'", TextView.class);
        target.qty = Utils.findRequiredViewAsType(source, R.id.category_num, "field 'qty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryView target = this.target;
        // Unbinding twice throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryIcon = null;
        target.arrow = null;
        target.name = null;
        target.qty = null;
    }
}
