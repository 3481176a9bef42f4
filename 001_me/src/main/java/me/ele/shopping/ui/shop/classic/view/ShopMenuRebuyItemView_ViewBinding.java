/*
 * Binds the two TextViews and the rebuy button click of ShopMenuRebuyItemView, and releases them
 * in unbind. Views are looked up by id in the source view and cast to the expected type. The
 * button click goes through a DebouncingOnClickListener, which drops rapid repeat clicks before
 * calling onClickRebuy.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopMenuRebuyItemView_ViewBinding<T extends ShopMenuRebuyItemView>
        implements Unbinder {
  public T target;

  private View rebuyButton;

  @UiThread
  public ShopMenuRebuyItemView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.vMessage = Utils.findRequiredViewAsType(source, R.id.rebuy_message, "field 'vMessage'", TextView.class);
    target.vFoods = Utils.findRequiredViewAsType(source, R.id.foods, "field 'vFoods'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rebuy_button, "method 'onClickRebuy'");
    rebuyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRebuy();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; a second unbind throws IllegalStateException because
    // target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vMessage = null;
    target.vFoods = null;

    // Removing the listener keeps the button from calling back into the unbound target.
    rebuyButton.setOnClickListener(null);
    rebuyButton = null;

    this.target = null;
  }
}
