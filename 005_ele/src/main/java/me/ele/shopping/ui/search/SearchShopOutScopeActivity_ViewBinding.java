/*
 * Attaches the activity's recycler list by finding the required view by id under a source view,
 * and detaches it in unbind. Without an explicit source, the activity window's decor view is
 * searched. unbind clears the target first, so a repeated call throws.
 */
package me.ele.shopping.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class SearchShopOutScopeActivity_ViewBinding implements Unbinder {
    private SearchShopOutScopeActivity target;

    @UiThread
    public SearchShopOutScopeActivity_ViewBinding(SearchShopOutScopeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchShopOutScopeActivity_ViewBinding(SearchShopOutScopeActivity target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.search_list_view, "field 'listView'", EMRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchShopOutScopeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
