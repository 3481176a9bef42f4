/*
 * Wires a ShopListItemFoldingShopsView to its layout: it looks up the required text and arrow
 * views and stores them in the target's fields. Arrow taps go through a debounced listener that
 * calls the target's onClickArrow and then reports the click to ClickTracker. unbind reverses
 * this, and it can succeed only once.
 */
package me.ele.shopping.ui.home.foldingshops;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class ShopListItemFoldingShopsView_ViewBinding implements Unbinder {
  private ShopListItemFoldingShopsView target;

  private View arrowClickView;

  @UiThread
  public ShopListItemFoldingShopsView_ViewBinding(ShopListItemFoldingShopsView target) {
    // Uses the target view itself as the root in which the child views are looked up.
    this(target, target);
  }

  @UiThread
  public ShopListItemFoldingShopsView_ViewBinding(final ShopListItemFoldingShopsView target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    View view;
    target.arrowView = Utils.castView(view = Utils.findRequiredView(source, R.id.arrow, "field 'arrowView' and method 'onClickArrow'"), R.id.arrow, "field 'arrowView'", ImageView.class);
    // Keeps its own reference to the arrow, so unbind can still remove the listener after the
    // target's field has been cleared.
    this.arrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickArrow(clickedView);
        // Tracking runs after the click handler, and any exception from it is printed rather than
        // thrown, so a tracking failure never affects the handled click.
        try {
          ClickTracker.trackClick(clickedView, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ShopListItemFoldingShopsView target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.arrowView = null;

    this.arrowClickView.setOnClickListener(null);
    this.arrowClickView = null;
  }
}
