/*
 * Binds the cart view and address prompt fields of ChoiceCartContent from a root view and nulls
 * them on unbind. The required-view helper fails when a view is missing or has the wrong type.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.cart.view.LocalCartView;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.AddressPromptView;

public class ChoiceCartContent_ViewBinding implements Unbinder {
  private ChoiceCartContent target;

  @UiThread
  public ChoiceCartContent_ViewBinding(ChoiceCartContent target) {
    // With one argument, the target itself is the search root.
    this(target, target);
  }

  @UiThread
  public ChoiceCartContent_ViewBinding(ChoiceCartContent target, View source) {
    this.target = target;

    target.vCart = Utils.findRequiredViewAsType(source, R.id.cart_view_id, "field 'vCart'", LocalCartView.class);
    target.vAddressPrompt = Utils.findRequiredViewAsType(source, R.id.address_prompt, "field 'vAddressPrompt'", AddressPromptView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceCartContent target = this.target;
    // Unbinding twice throws because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vCart = null;
    target.vAddressPrompt = null;
  }
}
