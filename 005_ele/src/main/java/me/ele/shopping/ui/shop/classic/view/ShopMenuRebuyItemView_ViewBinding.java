/*
 * Connects the message and food text fields of ShopMenuRebuyItemView and wires the rebuy button to
 * onClickRebuy through a debouncing listener that also reports the click. unbind clears both
 * fields, detaches the button listener, and may run only once.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class ShopMenuRebuyItemView_ViewBinding implements Unbinder {
  private ShopMenuRebuyItemView target;

  /**
   * The button is kept so unbind can detach its listener later.
   */
  private View viewRebuy;

  @UiThread
  public ShopMenuRebuyItemView_ViewBinding(ShopMenuRebuyItemView target) {
    this(target, target);
  }

  @UiThread
  public ShopMenuRebuyItemView_ViewBinding(final ShopMenuRebuyItemView target, View source) {
    this.target = target;

    target.vMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'vMessage'", TextView.class);
    target.vFoods = Utils.findRequiredViewAsType(source, R.id.foods, "field 'vFoods'", TextView.class);
    viewRebuy = Utils.findRequiredView(source, R.id.rebuy, "method 'onClickRebuy'");
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread, so one tap starts one rebuy request.
    viewRebuy.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is final in the constructor, so the listener holds the view until unbind removes
        // it.
        target.onClickRebuy();
        // A tracking failure is caught and printed after the rebuy has already started.
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMenuRebuyItemView target = this.target;
    // A second unbind throws, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vMessage = null;
    target.vFoods = null;

    // The listener is removed so the button no longer holds a reference to the cleared target.
    viewRebuy.setOnClickListener(null);
    viewRebuy = null;
  }
}
