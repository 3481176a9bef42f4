/*
 * ButterKnife binding for the toolbar content: assigns the Toolbar found under R.id.toolbar, and
 * unbind clears it.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ChoiceToolbarContent_ViewBinding implements Unbinder {
  private ChoiceToolbarContent target;

  @UiThread
  public ChoiceToolbarContent_ViewBinding(ChoiceToolbarContent target) {
    this(target, target);
  }

  @UiThread
  public ChoiceToolbarContent_ViewBinding(ChoiceToolbarContent target, View source) {
    this.target = target;

    // Throws if the toolbar id is absent or is not a Toolbar.
    target.vToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceToolbarContent target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vToolbar = null;
  }
}
