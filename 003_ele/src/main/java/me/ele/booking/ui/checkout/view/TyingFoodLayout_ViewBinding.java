/*
 * Binds the three view fields of a TyingFoodLayout by looking up each id in a source view; unbind
 * sets them back to null.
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
import me.ele.component.widget.SpanTextView;

public class TyingFoodLayout_ViewBinding implements Unbinder {
  private TyingFoodLayout target;

  @UiThread
  public TyingFoodLayout_ViewBinding(TyingFoodLayout target) {
    // Uses the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public TyingFoodLayout_ViewBinding(TyingFoodLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.feeView = Utils.findRequiredViewAsType(source, R.id.fee_view, "field 'feeView'", TextView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerView'", SpanTextView.class);
    target.tyingFoodContainer = Utils.findRequiredViewAsType(source, R.id.tying_food_container, "field 'tyingFoodContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TyingFoodLayout target = this.target;
    // A second unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feeView = null;
    target.headerView = null;
    target.tyingFoodContainer = null;
  }
}
