/*
 * Stores the bought-section title TextView from the item view on a FoodAdapter.BoughtViewHolder.
 * On unbind it sets that field back to null.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FoodAdapter$BoughtViewHolder_ViewBinding implements Unbinder {
  private FoodAdapter.BoughtViewHolder target;

  @UiThread
  public FoodAdapter$BoughtViewHolder_ViewBinding(FoodAdapter.BoughtViewHolder target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodAdapter.BoughtViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
  }
}
