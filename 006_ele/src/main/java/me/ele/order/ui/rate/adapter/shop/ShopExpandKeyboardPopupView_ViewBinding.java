/*
 * Binds the popup's title, fold image and tag container by id from a source view, which defaults
 * to the popup itself. unbind nulls those fields again and may run only once.
 */
package me.ele.order.ui.rate.adapter.shop;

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

    // findRequiredViewAsType fails when a view is missing or has another type, so the inflated
    // layout must contain all three ids with these types.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.fold = Utils.findRequiredViewAsType(source, R.id.fold, "field 'fold'", ImageView.class);
    target.tagsContainer = Utils.findRequiredViewAsType(source, R.id.tags_container, "field 'tagsContainer'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopExpandKeyboardPopupView target = this.target;
    // target is cleared on the first unbind, so a second call throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.fold = null;
    target.tagsContainer = null;
  }
}
