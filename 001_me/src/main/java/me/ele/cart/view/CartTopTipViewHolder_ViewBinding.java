/*
 * Butter Knife binding for CartTopTipViewHolder: the constructor looks up the container and two
 * text views in the source view and assigns them to the holder's fields. It routes container
 * clicks to onClickAction, followed by click tracking. unbind clears those fields and the click
 * listener, and can run only once.
 */
package me.ele.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.cart.R;

public class CartTopTipViewHolder_ViewBinding implements Unbinder {
  private CartTopTipViewHolder target;

  private View tipContainerView;

  @UiThread
  public CartTopTipViewHolder_ViewBinding(final CartTopTipViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tip_container, "field 'cartTipContainer' and method 'onClickAction'");
    target.cartTipContainer = Utils.castView(view, R.id.tip_container, "field 'cartTipContainer'", ViewGroup.class);
    tipContainerView = view;
    // The debouncing listener drops clicks that come too soon after the previous one; a tracking
    // failure is printed and does not undo the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction();

        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    target.cartTipActionView = Utils.findRequiredViewAsType(source, R.id.tip_icon_view, "field 'cartTipActionView'", TextView.class);
    target.cartTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'cartTipView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartTopTipViewHolder target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cartTipContainer = null;
    target.cartTipActionView = null;
    target.cartTipView = null;

    tipContainerView.setOnClickListener(null);
    tipContainerView = null;
  }
}
