/*
 * Assigns ChoiceShopRatingFragment's vList from the required list view under the given root,
 * failing if it is absent, and unbind nulls it again.
 */
package me.ele.shopping.ui.shop.choice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class ChoiceShopRatingFragment_ViewBinding implements Unbinder {
    private ChoiceShopRatingFragment target;

    @UiThread
    public ChoiceShopRatingFragment_ViewBinding(ChoiceShopRatingFragment target, View source) {
        this.target = target;

        target.vList = Utils.findRequiredViewAsType(source, R.id.list, "field 'vList'", EMRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceShopRatingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means any later unbind throws instead of nulling the field twice.
        this.target = null;

        target.vList = null;
    }
}
