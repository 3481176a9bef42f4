/*
 * Butter Knife view binding: finds the required food list by id, stores it in the layout's
 * matchedFoodList, and clears it again on unbind.
 */
package me.ele.shopping.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class InsideShopSearchLayout_ViewBinding implements Unbinder {
    private InsideShopSearchLayout target;

    @UiThread
    public InsideShopSearchLayout_ViewBinding(InsideShopSearchLayout target) {
        // Uses the target view itself as the root for finding views.
        this(target, target);
    }

    @UiThread
    public InsideShopSearchLayout_ViewBinding(InsideShopSearchLayout target, View source) {
        this.target = target;

        target.matchedFoodList = Utils.findRequiredViewAsType(source, R.id.search_result_food_list, "field 'matchedFoodList'", EMRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InsideShopSearchLayout target = this.target;
        // A second unbind throws, because target is set to null on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.matchedFoodList = null;
    }
}
