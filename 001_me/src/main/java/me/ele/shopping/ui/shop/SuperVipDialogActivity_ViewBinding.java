/*
 * Assigns the activity's price, original price, description, title, buy and cancel views to its
 * fields by id and nulls them again on unbind. By default it searches the window's decor view.
 */
package me.ele.shopping.ui.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.component.widget.SpanTextView;

public class SuperVipDialogActivity_ViewBinding implements Unbinder {
  private SuperVipDialogActivity target;

  public SuperVipDialogActivity_ViewBinding(SuperVipDialogActivity target) {
    // The activity's content view must already be set, since every lookup is required and throws
    // when its id is absent.
    this(target, target.getWindow().getDecorView());
  }

  public SuperVipDialogActivity_ViewBinding(SuperVipDialogActivity target, View source) {
    this.target = target;

    target.vPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'vPrice'", SpanTextView.class);
    target.vOriginPrice = Utils.findRequiredViewAsType(source, R.id.origin_price, "field 'vOriginPrice'", SpanTextView.class);
    target.vDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'vDescription'", SpanTextView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", SpanTextView.class);
    target.vBuy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'vBuy'", ViewGroup.class);
    target.vCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'vCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    SuperVipDialogActivity target = this.target;
    // Unbinding twice throws. The first call drops target, so this binding no longer refers to the
    // activity or its views.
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
