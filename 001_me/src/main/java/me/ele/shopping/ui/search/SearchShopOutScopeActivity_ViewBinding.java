/*
 * Binds the single recycler view of a SearchShopOutScopeActivity and nulls that field on unbind.
 * It looks the view up under the decor view unless another root is passed, and a second unbind
 * throws because the target reference is cleared first.
 */
package me.ele.shopping.ui.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;

public class SearchShopOutScopeActivity_ViewBinding implements Unbinder {
    private SearchShopOutScopeActivity target;

    public SearchShopOutScopeActivity_ViewBinding(SearchShopOutScopeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchShopOutScopeActivity_ViewBinding(SearchShopOutScopeActivity target, View source) {
        this.target = target;
        target.listView = Utils.findRequiredViewAsType(source, 2131822390, "field 'listView'", EMRecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchShopOutScopeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.listView = null;
    }
}
