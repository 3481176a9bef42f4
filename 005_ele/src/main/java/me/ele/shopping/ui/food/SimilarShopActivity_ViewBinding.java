/*
 * Binds SimilarShopActivity's list view into vList, searching the window's decor view by default
 * or a given root, and clears it again in unbind. A second unbind throws IllegalStateException
 * because target is nulled on the first call.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class SimilarShopActivity_ViewBinding implements Unbinder {
    private SimilarShopActivity target;

    @UiThread
    public SimilarShopActivity_ViewBinding(SimilarShopActivity target) {
        // Needs setContentView to have run first, since the lookup searches the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SimilarShopActivity_ViewBinding(SimilarShopActivity target, View source) {
        this.target = target;

        target.vList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'vList'", EMRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SimilarShopActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vList = null;
    }
}
