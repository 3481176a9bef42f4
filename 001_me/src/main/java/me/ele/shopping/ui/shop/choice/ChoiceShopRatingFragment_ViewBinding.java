/*
 * Binds the fragment's list view: the constructor finds R.id.list in the given view and assigns it
 * to vList, and unbind clears that field.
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
    public ChoiceShopRatingFragment_ViewBinding(ChoiceShopRatingFragment target, View view) {
        this.target = target;
        target.vList = Utils.findRequiredViewAsType(view, R.id.list, "field 'vList'", EMRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChoiceShopRatingFragment target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vList = null;
    }
}
