/*
 * Butter Knife binding that finds fee_view and tying_food_container in the source view and assigns
 * them to the target's fields. It fails if either view is missing or of the wrong type, and
 * unbind() sets both fields back to null.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class TyingFoodLayout_ViewBinding<T extends TyingFoodLayout> implements Unbinder {
  public T target;

  @UiThread
  public TyingFoodLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.feeView = Utils.findRequiredViewAsType(source, R.id.fee_view, "field 'feeView'", TextView.class);
    target.tyingFoodContainer = Utils.findRequiredViewAsType(source, R.id.tying_food_container, "field 'tyingFoodContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.feeView = null;
    target.tyingFoodContainer = null;

    this.target = null;
  }
}
