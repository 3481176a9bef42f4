/*
 * Binds FoodToolBar's mask, items row, and share and close buttons, and wires both buttons to the
 * target's onClick. It keeps its own references to the two clicked views so that unbind can remove
 * their listeners as well as clearing the target's fields. unbind may run once only.
 */
package me.ele.shopping.ui.foodddd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class FoodToolBar_ViewBinding implements Unbinder {
  private FoodToolBar target;

  /**
   * Held only so unbind can detach the click listeners after the target fields are cleared.
   */
  private View shareView;
  private View closeView;

  @UiThread
  public FoodToolBar_ViewBinding(FoodToolBar target) {
    this(target, target);
  }

  @UiThread
  public FoodToolBar_ViewBinding(final FoodToolBar target, View source) {
    this.target = target;

    View view;
    target.vMask = Utils.findRequiredView(source, R.id.background, "field 'vMask'");
    target.vItemsLayout = Utils.findRequiredView(source, R.id.items_layout, "field 'vItemsLayout'");
    view = Utils.findRequiredView(source, R.id.share, "field 'vShare' and method 'onClick'");
    target.vShare = Utils.castView(view, R.id.share, "field 'vShare'", ImageView.class);
    shareView = view;
    // The debouncing listener drops clicks that follow too quickly after one another, so a double
    // tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
        // Tracking runs after the click is handled, and its exceptions are caught and printed so a
        // tracking failure never reaches the caller.
        try {
          ClickTracker.track(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'vClose' and method 'onClick'");
    target.vClose = Utils.castView(view, R.id.close, "field 'vClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
        try {
          ClickTracker.track(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodToolBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vMask = null;
    target.vItemsLayout = null;
    target.vShare = null;
    target.vClose = null;

    // Removing the listeners releases the anonymous handlers, which hold the target.
    shareView.setOnClickListener(null);
    shareView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
