/*
 * Binds FoodTopSpace's top and anchor views as required views by id, and clears both on unbind.
 * Calling unbind a second time throws.
 */
package me.ele.shopping.ui.foodddd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FoodTopSpace_ViewBinding implements Unbinder {
  private FoodTopSpace target;

  @UiThread
  public FoodTopSpace_ViewBinding(FoodTopSpace target) {
    this(target, target);
  }

  @UiThread
  public FoodTopSpace_ViewBinding(FoodTopSpace target, View source) {
    this.target = target;

    target.vTop = Utils.findRequiredView(source, R.id.top, "field 'vTop'");
    target.vAnchor = Utils.findRequiredView(source, R.id.anchor, "field 'vAnchor'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodTopSpace target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the null check above.
    this.target = null;

    target.vTop = null;
    target.vAnchor = null;
  }
}
