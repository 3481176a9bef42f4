/*
 * Connects CategoryFilterView's five view fields to views found by id under the source view, and
 * clears them again on unbind.
 */
package me.ele.shopping.ui.shop.filter.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class CategoryFilterView_ViewBinding implements Unbinder {
    private CategoryFilterView target;

    /**
     * Every lookup is required: ButterKnife's Utils throws if the id is missing or, for typed
     * lookups, if the view has another type, and the description string names the field in that
     * error.
     */
    @UiThread
    public CategoryFilterView_ViewBinding(CategoryFilterView target, View source) {
        this.target = target;
        target.categoryRV = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'categoryRV'", RecyclerView.class);
        target.subCategoryRV = Utils.findRequiredViewAsType(source, R.id.sub_category_list, "field 'subCategoryRV'", EMRecyclerView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
        target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
        target.emptyView = Utils.findRequiredView(source, R.id.no_categories, "field 'emptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryFilterView target = this.target;
        // A second unbind throws instead of passing silently, because target was nulled by the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryRV = null;
        target.subCategoryRV = null;
        target.loadingView = null;
        target.error = null;
        target.emptyView = null;
    }
}
