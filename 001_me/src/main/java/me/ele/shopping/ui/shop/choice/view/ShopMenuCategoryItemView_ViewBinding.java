/*
 * Wires the category entry's icon, name, spacer, count and indicator views through required id
 * lookups, casting all of them except the indicator, and clears them all on unbind.
 */
package me.ele.shopping.ui.shop.choice.view;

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
    this(target, target);
  }

  @UiThread
  public ShopMenuCategoryItemView_ViewBinding(ShopMenuCategoryItemView target, View source) {
    this.target = target;

    // Every lookup throws, naming the field, if its id is missing or the view has another type.
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
    target.vSpace = Utils.findRequiredViewAsType(source, R.id.space, "field 'vSpace'", Space.class);
    target.vNum = Utils.findRequiredViewAsType(source, R.id.num, "field 'vNum'", TextView.class);
    // The indicator is a plain View field, so it is looked up without a type check.
    target.vIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'vIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMenuCategoryItemView target = this.target;
    // Nulling the target before clearing the fields makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vIcon = null;
    target.vName = null;
    target.vSpace = null;
    target.vNum = null;
    target.vIndicator = null;
  }
}
