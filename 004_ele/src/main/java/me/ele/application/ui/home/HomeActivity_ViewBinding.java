/*
 * Binds HomeActivity's switcher and homeTab fields to views found by id, using Butterknife's
 * required-view lookup, and clears them again on unbind.
 */
package me.ele.application.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.application.R;
import me.ele.application.widget.FragmentSwitcher;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // With no source view given, lookups run against the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type fails here, with the field name quoted in the
    // message.
    target.switcher = Utils.findRequiredViewAsType(source, R.id.fragment_switcher, "field 'switcher'", FragmentSwitcher.class);
    target.homeTab = Utils.findRequiredViewAsType(source, R.id.home_bottom_bar, "field 'homeTab'", HomeTab.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switcher = null;
    target.homeTab = null;
  }
}
