/*
 * Butter Knife binding for ShopMenuRebuyItemView. It assigns the message and foods text views and
 * wires the rebuy button to onClickRebuy through a debounced listener; unbind undoes all of it.
 */
package me.ele.shopping.ui.shop.choice.view;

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

  private View rebuyButton;
  @UiThread
  public ShopMenuRebuyItemView_ViewBinding(ShopMenuRebuyItemView target) {
    this(target, target);
  }

  @UiThread
  public ShopMenuRebuyItemView_ViewBinding(final ShopMenuRebuyItemView target, View source) {
    this.target = target;

    target.vMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'vMessage'", TextView.class);
    target.vFoods = Utils.findRequiredViewAsType(source, R.id.foods, "field 'vFoods'", TextView.class);
    // The button is kept in rebuyButton so unbind can remove its listener.
    View view = Utils.findRequiredView(source, R.id.rebuy, "method 'onClickRebuy'");
    rebuyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The rebuy action runs before click tracking, and tracking errors are only printed.
        target.onClickRebuy();

        try {
          ClickTracker.track(view, this);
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
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vMessage = null;
    target.vFoods = null;

    // Removing the listener stops the button from holding a reference to the target.
    rebuyButton.setOnClickListener(null);
    rebuyButton = null;
  }
}
