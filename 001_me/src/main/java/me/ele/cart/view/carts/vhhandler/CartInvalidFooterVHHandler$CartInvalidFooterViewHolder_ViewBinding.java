/*
 * Connects a CartInvalidFooterViewHolder's footer text and clickable footer layout to views found
 * by id in a source view. Unbind nulls both fields so the holder releases them.
 */
package me.ele.cart.view.carts.vhhandler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.cart.R;

public class CartInvalidFooterVHHandler$CartInvalidFooterViewHolder_ViewBinding<T extends CartInvalidFooterVHHandler.CartInvalidFooterViewHolder> implements Unbinder {
  public T target;

  @UiThread
  public CartInvalidFooterVHHandler$CartInvalidFooterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The footer text must be a TextView; a missing view or one of another type makes the lookup
    // fail.
    target.footerText = Utils.findRequiredViewAsType(source, R.id.invalid_footer_text, "field 'footerText'", TextView.class);
    target.footerLayout = Utils.findRequiredView(source, R.id.invalid_footer_layout, "field 'footerLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.footerText = null;
    target.footerLayout = null;

    this.target = null;
  }
}
