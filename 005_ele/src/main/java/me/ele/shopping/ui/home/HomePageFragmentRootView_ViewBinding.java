/*
 * Binds the toolbar, coordinator layout and sticky container of HomePageFragmentRootView, looking
 * each up by id in a source view and throwing if any is missing or of the wrong type. unbind nulls
 * all three fields, and a second call throws IllegalStateException. The one-argument constructor
 * searches the view itself.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

public class HomePageFragmentRootView_ViewBinding implements Unbinder {
  private HomePageFragmentRootView target;

  @UiThread
  public HomePageFragmentRootView_ViewBinding(HomePageFragmentRootView target) {
    this(target, target);
  }

  @UiThread
  public HomePageFragmentRootView_ViewBinding(HomePageFragmentRootView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.home_fragment_toolbar, "field 'toolbar'", HomeFragmentToolbar.class);
    target.col = Utils.findRequiredViewAsType(source, R.id.col, "field 'col'", CoordinatorLayout.class);
    target.floatingView = Utils.findRequiredView(source, R.id.id_sticky_container, "field 'floatingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragmentRootView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.col = null;
    target.floatingView = null;
  }
}
