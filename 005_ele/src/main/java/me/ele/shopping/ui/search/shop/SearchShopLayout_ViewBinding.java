/*
 * Looks up the shop search list and the loading container by id and stores them in the layout's
 * fields. unbind clears both fields and can run only once per binding.
 */
package me.ele.shopping.ui.search.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.shopping.R;

public class SearchShopLayout_ViewBinding implements Unbinder {
    private SearchShopLayout target;

    @UiThread
    public SearchShopLayout_ViewBinding(SearchShopLayout target) {
        this(target, target);
    }

    @UiThread
    public SearchShopLayout_ViewBinding(SearchShopLayout target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // from the inflated layout.
        target.vListView = (EMStickyRecyclerView) Utils.findRequiredViewAsType(source, R.id.search_shop_list_view, "field 'vListView'", EMStickyRecyclerView.class);
        target.vLoadingLayout = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'vLoadingLayout'", FrameLayout.class);
    }

    @CallSuper
    public void unbind() {
        SearchShopLayout target = this.target;
        // A null target means the bindings were already cleared, so a repeated unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vListView = null;
        target.vLoadingLayout = null;
    }
}
