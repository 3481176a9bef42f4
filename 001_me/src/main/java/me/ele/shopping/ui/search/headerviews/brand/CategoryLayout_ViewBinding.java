/*
 * Fills CategoryLayout's array of cells from four child ids, in order, and empties the array on
 * unbind.
 */
package me.ele.shopping.ui.search.headerviews.brand;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class CategoryLayout_ViewBinding implements Unbinder {
    private CategoryLayout target;

    @UiThread
    public CategoryLayout_ViewBinding(CategoryLayout target) {
        this(target, target);
    }

    @UiThread
    public CategoryLayout_ViewBinding(CategoryLayout target, View source) {
        this.target = target;

        // Each of the four lookups throws if its view is absent. The array keeps the cells in
        // category1 to category4 order, which is the order bindCategories fills them in.
        target.mItemViews = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.category1, "field 'mItemViews'", CategoryItemView.class)
                , Utils.findRequiredViewAsType(source, R.id.category2, "field 'mItemViews'", CategoryItemView.class)
                , Utils.findRequiredViewAsType(source, R.id.category3, "field 'mItemViews'", CategoryItemView.class)
                , Utils.findRequiredViewAsType(source, R.id.category4, "field 'mItemViews'", CategoryItemView.class)
        );
    }

    @Override
    public void unbind() {
        CategoryLayout target = this.target;
        // Once the binding is cleared, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The whole array reference is released at once rather than cell by cell.
        target.mItemViews = null;
    }
}
