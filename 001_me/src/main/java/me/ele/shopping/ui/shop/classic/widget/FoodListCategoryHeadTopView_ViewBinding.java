/*
 * Connects FoodListCategoryHeadTopView's nameView and desView to the views with the matching ids
 * in its inflated layout, and clears them again on unbind.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FoodListCategoryHeadTopView_ViewBinding<T extends FoodListCategoryHeadTopView> implements Unbinder {
  public T target;

  @UiThread
  public FoodListCategoryHeadTopView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, so a
    // broken layout fails here.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'nameView'", TextView.class);
    target.desView = Utils.findRequiredViewAsType(source, R.id.category_name_desc, "field 'desView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameView = null;
    target.desView = null;

    this.target = null;
  }
}
