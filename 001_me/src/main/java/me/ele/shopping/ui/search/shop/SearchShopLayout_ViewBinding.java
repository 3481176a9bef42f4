/*
 * Binds SearchShopLayout's list and loading-layout fields by view id and nulls them again on
 * unbind.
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
        // Uses the layout itself as the source, since it is the root of its own inflated views.
        this(target, target);
    }

    @UiThread
    public SearchShopLayout_ViewBinding(SearchShopLayout target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the view is missing or has another type, naming
        // the field in the message.
        target.vListView = Utils.findRequiredViewAsType(source, R.id.search_shop_list_view, "field 'vListView'", EMStickyRecyclerView.class);
        target.vLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'vLoadingLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchShopLayout target = this.target;
        // Unbind works once; a second call throws because target has already been cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vListView = null;
        target.vLoadingLayout = null;
    }

}
