/*
 * Assigns SimilarShopActivity's vList field to the EMRecyclerView with id list, and sets it back
 * to null on unbind.
 */
package me.ele.shopping.ui.food;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.components.recyclerview.EMRecyclerView;

public class SimilarShopActivity_ViewBinding implements Unbinder {
    private SimilarShopActivity target;

    public SimilarShopActivity_ViewBinding(SimilarShopActivity target) {
        // The activity's window decor view is the search root, so the lookup covers the whole
        // content of the window.
        this(target, target.getWindow().getDecorView());
    }

    public SimilarShopActivity_ViewBinding(SimilarShopActivity target, View source) {
        this.target = target;

        target.vList = Utils.findRequiredViewAsType(source, R.id.list, "field 'vList'", EMRecyclerView.class);
    }

    @Override
    public void unbind() {
        SimilarShopActivity target = this.target;
        // Guards against unbinding twice: the first call clears target, so a repeat throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vList = null;
    }
}
