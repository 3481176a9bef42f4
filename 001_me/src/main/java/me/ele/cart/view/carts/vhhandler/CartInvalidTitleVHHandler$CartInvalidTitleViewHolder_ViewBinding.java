/*
 * Binds the single divider TextView of a CartInvalidTitleViewHolder from a source view by id, and
 * clears it on unbind.
 */
package me.ele.cart.view.carts.vhhandler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.cart.R;

public class CartInvalidTitleVHHandler$CartInvalidTitleViewHolder_ViewBinding<T extends CartInvalidTitleVHHandler.CartInvalidTitleViewHolder> implements Unbinder {
  public T target;

  @UiThread
  public CartInvalidTitleVHHandler$CartInvalidTitleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails if the view is absent or is not a TextView.
    target.invalidDividerTextView = Utils.findRequiredViewAsType(source, R.id.invalid_divider_text, "field 'invalidDividerTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws IllegalStateException because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.invalidDividerTextView = null;

    this.target = null;
  }
}
