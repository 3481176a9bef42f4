/*
 * Assigns SuperVipDialogActivity's six view fields by id and nulls them in unbind. It searches the
 * activity's decor view unless a source view is given. Every lookup is required, so a missing id
 * or a view of the wrong type throws with the quoted field name.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class SuperVipDialogActivity_ViewBinding implements Unbinder {
  private SuperVipDialogActivity target;

  @UiThread
  public SuperVipDialogActivity_ViewBinding(SuperVipDialogActivity target) {
    // The decor view spans the whole window, so this binding must be created after setContentView
    // or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperVipDialogActivity_ViewBinding(SuperVipDialogActivity target, View source) {
    this.target = target;

    // These ids decide which views the fields point to at runtime.
    target.vPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'vPrice'", SpanTextView.class);
    target.vOriginPrice = Utils.findRequiredViewAsType(source, R.id.origin_price, "field 'vOriginPrice'", SpanTextView.class);
    target.vDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'vDescription'", SpanTextView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'vTitle'", SpanTextView.class);
    target.vBuy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'vBuy'", ViewGroup.class);
    target.vCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'vCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperVipDialogActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vPrice = null;
    target.vOriginPrice = null;
    target.vDescription = null;
    target.vTitle = null;
    target.vBuy = null;
    target.vCancel = null;
  }
}
