/*
 * Binds eight views of HomePageFragment from a given source view: the list root, refresh layout,
 * quick-return button, floating ad, loading layout, toolbar, cart floating view and sticky
 * container. Each lookup throws if the id is missing or the view has another type, so the layout
 * must contain all of them. Unlike the other binders here, it has no single-argument constructor,
 * so the caller always supplies the root view. unbind clears every field once and throws
 * IllegalStateException if called again.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.FloatingAdView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.shopping.R;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.widget.CartFloatingView;
import me.ele.shopping.widget.QuickReturnView;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  @UiThread
  public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.restaurant_list, "field 'listView'", HomePageFragmentRootView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", EMSwipeRefreshLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", QuickReturnView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.floating_ad_view, "field 'adView'", FloatingAdView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.base_home_fragment_loading_layout, "field 'loadingLayout'", ContentLoadingLayout.class);
    target.homeToolbar = Utils.findRequiredViewAsType(source, R.id.home_fragment_toolbar, "field 'homeToolbar'", HomeFragmentToolbar.class);
    target.cartFloatingView = Utils.findRequiredViewAsType(source, R.id.shopping_cart_view, "field 'cartFloatingView'", CartFloatingView.class);
    target.stickyContainer = Utils.findRequiredViewAsType(source, R.id.id_sticky_container, "field 'stickyContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the null check above.
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.fab = null;
    target.adView = null;
    target.loadingLayout = null;
    target.homeToolbar = null;
    target.cartFloatingView = null;
    target.stickyContainer = null;
  }
}
