/*
 * Wires the eight views of a HomePageFragment's layout into the fragment's fields, from the
 * restaurant list and refresh layout to the floating ad, cart and rider views. unbind sets each
 * field back to null so the fragment stops holding them.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.FloatingAdView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.view.component.floating.rider.FloatingRiderView;
import me.ele.shopping.R;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.widget.CartFloatingView;

public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
  public T target;

  @UiThread
  public HomePageFragment_ViewBinding(T target, View source) {
    InstantFixClassMap.get(1605, 8005);
    this.target = target;

    // Each lookup searches source and throws, naming the field, if the id is missing or the found
    // view is not of the given class; the list field is typed as HomePageFragmentRootView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.restaurant_list, "field 'listView'", HomePageFragmentRootView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", EMSwipeRefreshLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.floating_ad_view, "field 'adView'", FloatingAdView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.base_home_fragment_loading_layout, "field 'loadingLayout'", ContentLoadingLayout.class);
    // home_fragment_toolbar and id_sticky_container are also looked up by
    // HomePageFragmentRootView's binding, so the fragment and that root view can hold the same
    // toolbar and sticky container.
    target.homeToolbar = Utils.findRequiredViewAsType(source, R.id.home_fragment_toolbar, "field 'homeToolbar'", HomeFragmentToolbar.class);
    target.cartFloatingView = Utils.findRequiredViewAsType(source, R.id.shopping_cart_view, "field 'cartFloatingView'", CartFloatingView.class);
    target.stickyContainer = Utils.findRequiredViewAsType(source, R.id.id_sticky_container, "field 'stickyContainer'", ViewGroup.class);
    target.floatingRiderView = Utils.findRequiredViewAsType(source, R.id.floating_rider_view, "field 'floatingRiderView'", FloatingRiderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // If a change object is registered for this method, it handles unbind instead and the code
    // below does not run.
    IncrementalChange change = InstantFixClassMap.get(1605, 8006);
    if (change != null) {
      change._access$dispatch(8006, this);
      return;
    }
    T target = this.target;
    // Throws on a second unbind, because the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.refreshLayout = null;
    target.adView = null;
    target.loadingLayout = null;
    target.homeToolbar = null;
    target.cartFloatingView = null;
    target.stickyContainer = null;
    target.floatingRiderView = null;

    this.target = null;
  }
}
