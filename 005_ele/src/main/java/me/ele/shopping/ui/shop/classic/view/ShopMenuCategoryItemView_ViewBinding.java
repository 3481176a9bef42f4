/*
 * Looks up the icon, name, spacer and count views of a ShopMenuCategoryItemView by id, throwing at
 * once if any is missing or has the wrong type, and stores them in the view's fields. unbind nulls
 * all four fields and throws if it has already been called once.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopMenuCategoryItemView_ViewBinding implements Unbinder {
  private ShopMenuCategoryItemView target;

  @UiThread
  public ShopMenuCategoryItemView_ViewBinding(ShopMenuCategoryItemView target) {
    // The category view inflates its layout into itself, so it is also the source searched.
    this(target, target);
  }

  @UiThread
  public ShopMenuCategoryItemView_ViewBinding(ShopMenuCategoryItemView target, View source) {
    this.target = target;

    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
    target.vSpace = Utils.findRequiredViewAsType(source, R.id.space, "field 'vSpace'", Space.class);
    target.vNum = Utils.findRequiredViewAsType(source, R.id.num, "field 'vNum'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ShopMenuCategoryItemView target = this.target;
    // A null target means the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vIcon = null;
    target.vName = null;
    target.vSpace = null;
    target.vNum = null;
  }
}
