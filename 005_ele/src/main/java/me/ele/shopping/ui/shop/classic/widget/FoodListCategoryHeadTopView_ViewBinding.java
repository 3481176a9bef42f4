/*
 * Connects FoodListCategoryHeadTopView's two text fields to views found under a source view and
 * clears them again on unbind. The one-argument constructor uses the target itself as the source.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FoodListCategoryHeadTopView_ViewBinding implements Unbinder {
  private FoodListCategoryHeadTopView target;

  @UiThread
  public FoodListCategoryHeadTopView_ViewBinding(FoodListCategoryHeadTopView target) {
    this(target, target);
  }

  @UiThread
  public FoodListCategoryHeadTopView_ViewBinding(FoodListCategoryHeadTopView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at construction if the id is missing or has another type; the
    // string names the field in that error.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.desView = Utils.findRequiredViewAsType(source, R.id.des, "field 'desView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodListCategoryHeadTopView target = this.target;
    // unbind may run only once: the target is nulled right after this check, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.desView = null;
  }
}
