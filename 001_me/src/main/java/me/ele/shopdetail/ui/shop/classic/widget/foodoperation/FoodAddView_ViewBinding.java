/*
 * Connects a FoodAddView to five child views found by resource id under a source view, and later
 * clears those links. The constructor writes the views straight into the target's fields. unbind()
 * nulls them and drops the target, so it can succeed only once per binding.
 */
package me.ele.shopdetail.ui.shop.classic.widget.foodoperation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.shopdetail.R;

public class FoodAddView_ViewBinding<T extends FoodAddView> implements Unbinder {
  public T target;

  @UiThread
  public FoodAddView_ViewBinding(T target, View source) {
    // The returned change is not checked here, so the constructor body always runs.
    InstantFixClassMap.get(1041, 5527);
    this.target = target;

    // Butter Knife's findRequiredView helpers throw when the id is absent, and the quoted field
    // name goes into the error message.
    target.addView = Utils.findRequiredViewAsType(source, R.id.add, "field 'addView'", TextView.class);
    target.qtyView = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'qtyView'", TextView.class);
    target.addContainer = Utils.findRequiredViewAsType(source, R.id.add_container, "field 'addContainer'", ViewGroup.class);
    // operationLayout is bound as a plain View, so no cast is applied.
    target.operationLayout = Utils.findRequiredView(source, R.id.operation_layout, "field 'operationLayout'");
    target.minPurchaseView = Utils.findRequiredViewAsType(source, R.id.min_purchase, "field 'minPurchaseView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // When an IncrementalChange is registered for this method, the call is routed to it and the
    // body below is skipped.
    IncrementalChange change = InstantFixClassMap.get(1041, 5528);
    if (change != null) {
      change._access$dispatch(5528, this);
      return;
    }

    T target = this.target;
    // A second unbind() fails here, because the first call nulled target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addView = null;
    target.qtyView = null;
    target.addContainer = null;
    target.operationLayout = null;
    target.minPurchaseView = null;

    // Clearing target marks the binding as used, and the guard above relies on it.
    this.target = null;
  }
}
