/*
 * Binds and clears BuyNearbyActivity's listView under ButterKnife's Unbinder contract. The
 * constructor looks up the required list view in source and assigns it to the target, and unbind
 * nulls that field and the target reference.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class BuyNearbyActivity_ViewBinding<T extends BuyNearbyActivity> implements Unbinder {
    public T target;

    @UiThread
    public BuyNearbyActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", EMRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.listView = null;
        this.target = null;
    }
}
