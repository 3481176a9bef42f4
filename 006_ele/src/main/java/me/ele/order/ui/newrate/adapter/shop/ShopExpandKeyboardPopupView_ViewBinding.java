/*
 * Finds the title, fold button and tag container of ShopExpandKeyboardPopupView in source and
 * assigns them to its fields; unbind clears them. The one-argument constructor uses the popup
 * itself as source.
 */
package me.ele.order.ui.newrate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.FlowLayout;
import me.ele.order.R;

public class ShopExpandKeyboardPopupView_ViewBinding implements Unbinder {
  private ShopExpandKeyboardPopupView target;

  @UiThread
  public ShopExpandKeyboardPopupView_ViewBinding(ShopExpandKeyboardPopupView target) {
    this(target, target);
  }

  @UiThread
  public ShopExpandKeyboardPopupView_ViewBinding(ShopExpandKeyboardPopupView target, View source) {
    this.target = target;

    // Each lookup is required and type-checked, so a missing or wrong-typed view fails here.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.fold = Utils.findRequiredViewAsType(source, R.id.fold, "field 'fold'", ImageView.class);
    target.tagsContainer = Utils.findRequiredViewAsType(source, R.id.tags_container, "field 'tagsContainer'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopExpandKeyboardPopupView target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.fold = null;
    target.tagsContainer = null;
  }
}
