/*
 * Fills the activity's translucentToolbar field from a view tree and clears it again on unbind;
 * the one-argument constructor searches the activity window's decor view.
 */
package me.ele.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.web.TranslucentToolbar;

public class BaseContainerActivity_ViewBinding implements Unbinder {
  private BaseContainerActivity target;

  @UiThread
  public BaseContainerActivity_ViewBinding(BaseContainerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseContainerActivity_ViewBinding(BaseContainerActivity target, View source) {
    this.target = target;

    // Optional lookup, so the field stays null instead of failing when the layout has no such
    // view.
    target.translucentToolbar = Utils.findOptionalViewAsType(source, R.id.translucentToolbar, "field 'translucentToolbar'", TranslucentToolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseContainerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any second unbind call throw.
    this.target = null;

    target.translucentToolbar = null;
  }
}
