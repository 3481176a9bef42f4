/*
 * Connects the matched_food_list view to the layout's matchedFoodList field, and fails at
 * construction if the view is missing or has the wrong type. unbind clears that field and the
 * target.
 */
package me.ele.shopping.ui.search.insideshopsearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class InsideShopSearchLayout_ViewBinding<T extends InsideShopSearchLayout> implements Unbinder {
    public T target;

    @UiThread
    public InsideShopSearchLayout_ViewBinding(T target, View source) {
        this.target = target;
        target.matchedFoodList = Utils.findRequiredViewAsType(source, R.id.matched_food_list, "field 'matchedFoodList'", EMRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.matchedFoodList = null;
        this.target = null;
    }
}
