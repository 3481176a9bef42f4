/*
 * Looks up each view FoodActivity uses by id under the source view and assigns it to the matching
 * field; findRequiredView fails when an id is missing. The mask's click is routed to clickMask
 * through butterknife's debouncing listener, followed by click tracking. unbind clears target
 * first, so a second call throws, then nulls every bound field and detaches the mask listener.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.cart.view.LocalCartView;
import me.ele.shopping.R;

public class FoodActivity_ViewBinding implements Unbinder {
  private FoodActivity target;

  /**
   * Kept so unbind can remove the click listener it installed on the mask.
   */
  private View maskView;

  @UiThread
  public FoodActivity_ViewBinding(FoodActivity target) {
    // Uses the activity window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoodActivity_ViewBinding(final FoodActivity target, View source) {
    this.target = target;

    target.vTopSpace = Utils.findRequiredViewAsType(source, R.id.top_space, "field 'vTopSpace'", FoodTopSpace.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mask, "field 'vMask' and method 'clickMask'");
    target.vMask = view;
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickMask();
        // Tracking runs after clickMask, and any exception it throws is printed and swallowed, so
        // it cannot interrupt the click.
        try{ClickTracker.trackClick(clickedView, this);}catch (Exception e) {e.printStackTrace();}
      }
    });
    target.vDragLayout = Utils.findRequiredViewAsType(source, R.id.drag_layout, "field 'vDragLayout'", NestedDragLayout.class);
    target.vFoodHeader = Utils.findRequiredViewAsType(source, R.id.food_header, "field 'vFoodHeader'", FoodHeaderLayout.class);
    target.vList = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'vList'", RecyclerView.class);
    target.vToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vToolBar'", FoodToolBar.class);
    target.vLocalCartView = Utils.findRequiredViewAsType(source, R.id.cart_view_id, "field 'vLocalCartView'", LocalCartView.class);
    target.vBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'vBottomLayout'", FoodBottomLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind call fail fast.
    this.target = null;

    target.vTopSpace = null;
    target.vMask = null;
    target.vDragLayout = null;
    target.vFoodHeader = null;
    target.vList = null;
    target.vToolBar = null;
    target.vLocalCartView = null;
    target.vBottomLayout = null;

    // Detaches the mask listener, which would otherwise still hold a reference to the activity
    // through target.
    maskView.setOnClickListener(null);
    maskView = null;
  }
}
