/*
 * Binds the nine view fields of a TyingFoodView by id from a source view and clears them again in
 * unbind. Each lookup fails if the id is absent or the view has another type.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;
import me.ele.component.widget.NumTextView;

public class TyingFoodView_ViewBinding implements Unbinder {
  private TyingFoodView target;

  @UiThread
  public TyingFoodView_ViewBinding(TyingFoodView target) {
    // The target view is also the view searched for ids.
    this(target, target);
  }

  @UiThread
  public TyingFoodView_ViewBinding(TyingFoodView target, View source) {
    this.target = target;

    // The description passed with each lookup names the field, so a failed lookup reports which
    // field could not be bound.
    target.addView = Utils.findRequiredViewAsType(source, R.id.add, "field 'addView'", TextView.class);
    target.minusView = Utils.findRequiredViewAsType(source, R.id.minus, "field 'minusView'", TextView.class);
    target.qtyView = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'qtyView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'nameView'", TextView.class);
    target.salesView = Utils.findRequiredViewAsType(source, R.id.sale_desc, "field 'salesView'", TextView.class);
    target.buyButtonView = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'buyButtonView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.food_image, "field 'imageView'", ImageView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.food_desc, "field 'descView'", NumTextView.class);
    target.operationLayout = Utils.findRequiredViewAsType(source, R.id.operation_layout, "field 'operationLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TyingFoodView target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the target no longer holds the views after unbinding.
    target.addView = null;
    target.minusView = null;
    target.qtyView = null;
    target.nameView = null;
    target.salesView = null;
    target.buyButtonView = null;
    target.imageView = null;
    target.descView = null;
    target.operationLayout = null;
  }
}
