/*
 * Binds the toolbar, coordinator layout and sticky container of a HomePageFragmentRootView and
 * clears those references on unbind.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.shopping.R;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

public class HomePageFragmentRootView_ViewBinding<T extends HomePageFragmentRootView> implements Unbinder {
  public T target;

  @UiThread
  public HomePageFragmentRootView_ViewBinding(T target, View source) {
    InstantFixClassMap.get(1579, 7867);
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.home_fragment_toolbar, "field 'toolbar'", HomeFragmentToolbar.class);
    target.col = Utils.findRequiredViewAsType(source, R.id.col, "field 'col'", CoordinatorLayout.class);
    // The sticky container is taken as a plain View; HomePageFragment's binding looks up the same
    // id as a ViewGroup.
    target.floatingView = Utils.findRequiredView(source, R.id.id_sticky_container, "field 'floatingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // A non-null change object takes over the whole unbind and returns early, leaving the fields
    // as they are.
    IncrementalChange change = InstantFixClassMap.get(1579, 7868);
    if (change != null) {
      change._access$dispatch(7868, this);
      return;
    }
    T target = this.target;
    // Target is nulled last, so a repeated unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.col = null;
    target.floatingView = null;

    this.target = null;
  }
}
