/*
 * Butter Knife binding that sets ChoiceCartContent's cart view and address prompt from its layout
 * and clears both on unbind.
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
    // The panel is its own root view and lookup source.
    this(target, target);
  }

  @UiThread
  public ChoiceCartContent_ViewBinding(ChoiceCartContent target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is of another type.
    target.vCart = Utils.findRequiredViewAsType(source, R.id.cart_view_id, "field 'vCart'", LocalCartView.class);
    target.vAddressPrompt = Utils.findRequiredViewAsType(source, R.id.address_prompt, "field 'vAddressPrompt'", AddressPromptView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceCartContent target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.vCart = null;
    target.vAddressPrompt = null;
  }
}
