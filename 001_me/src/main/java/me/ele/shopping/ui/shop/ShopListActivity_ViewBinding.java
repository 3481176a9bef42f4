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

/**
 * Finds the activity's list, refresh, scroll bar, quick-return, cart and loading views by id and
 * assigns them to its fields, then sets them to null again on unbind. findRequiredViewAsType
 * throws when an id is absent or holds a different view type, so the layout must contain all six.
 * unbind may run only once, because it nulls its target.
 */
public class ShopListActivity_ViewBinding implements Unbinder {
    private ShopListActivity target;

    @UiThread
    public ShopListActivity_ViewBinding(ShopListActivity target) {
        // The window's decor view is the search root, so the activity's content view must be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopListActivity_ViewBinding(ShopListActivity target, View source) {
        this.target = target;
        target.loadingLayout = (ContentLoadingLayout) Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", ContentLoadingLayout.class);
        target.listView = (EMStickyRecyclerView) Utils.findRequiredViewAsType(source, R.id.restaurant_list, "field 'listView'", EMStickyRecyclerView.class);
        target.refreshLayout = (EMSwipeRefreshLayout) Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", EMSwipeRefreshLayout.class);
        target.scrollBar = (RecyclerViewScrollBar) Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'scrollBar'", RecyclerViewScrollBar.class);
        target.quickReturnView = (QuickReturnView) Utils.findRequiredViewAsType(source, R.id.fab, "field 'quickReturnView'", QuickReturnView.class);
        target.cartFloatingView = (CartFloatingView) Utils.findRequiredViewAsType(source, R.id.cart_view, "field 'cartFloatingView'", CartFloatingView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ShopListActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.loadingLayout = null;
        target.listView = null;
        target.refreshLayout = null;
        target.scrollBar = null;
        target.quickReturnView = null;
        target.cartFloatingView = null;
    }
}
