/*
 * Fills the activity's view fields by looking up each id under a root view, the window's decor
 * view by default, and unbind nulls those fields and the activity reference.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.RecyclerViewScrollBar;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.shopping.R;
import me.ele.shopping.widget.CartFloatingView;
import me.ele.shopping.widget.QuickReturnView;

public class ShopListActivity_ViewBinding implements Unbinder {
    private ShopListActivity activity;

    @UiThread
    public ShopListActivity_ViewBinding(ShopListActivity activity) {
        // Searches the decor view, so it must run after setContentView has built the layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ShopListActivity_ViewBinding(ShopListActivity activity, View view) {
        this.activity = activity;

        // findRequiredViewAsType throws when a view is missing or of the wrong type; the quoted
        // field name goes into that error.
        activity.loadingLayout = Utils.findRequiredViewAsType(view, R.id.loading_layout, "field 'loadingLayout'", ContentLoadingLayout.class);
        activity.listView = Utils.findRequiredViewAsType(view, R.id.restaurant_list, "field 'listView'", EMStickyRecyclerView.class);
        activity.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'refreshLayout'", EMSwipeRefreshLayout.class);
        activity.scrollBar = Utils.findRequiredViewAsType(view, R.id.fastscroller, "field 'scrollBar'", RecyclerViewScrollBar.class);
        activity.quickReturnView = Utils.findRequiredViewAsType(view, R.id.fab, "field 'quickReturnView'", QuickReturnView.class);
        activity.cartFloatingView=Utils.findRequiredViewAsType(view, R.id.cart_view, "field 'cartFloatingView'", CartFloatingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopListActivity target = this.activity;
        // A second unbind throws because the activity reference is cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.loadingLayout = null;
        target.listView = null;
        target.refreshLayout = null;
        target.scrollBar = null;
        target.quickReturnView = null;
        target.cartFloatingView=null;
    }

}
