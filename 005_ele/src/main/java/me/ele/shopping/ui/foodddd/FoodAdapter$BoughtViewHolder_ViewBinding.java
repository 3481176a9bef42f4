/*
 * Binds the bought-header holder's title TextView, looked up by id in the source view, and
 * unbind() releases it. The lookup is a required one, so a missing or wrongly typed view fails at
 * construction rather than leaving the field null.
 */
package me.ele.shopping.ui.foodddd;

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
  public FoodAdapter$BoughtViewHolder_ViewBinding(FoodAdapter.BoughtViewHolder target,
      View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodAdapter.BoughtViewHolder target = this.target;
    // Clearing target means a second unbind() call throws here, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
  }
}
