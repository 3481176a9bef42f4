/*
 * Looks up FoodActivity's view fields by id and connects the mask click to clickMask, with click
 * tracking after it. The single-argument constructor uses the window's decor view as the search
 * root. unbind nulls every bound field, detaches the mask listener and can run only once.
 */
package me.ele.shopping.ui.foodddd;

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

  private View maskView;

  @UiThread
  public FoodActivity_ViewBinding(FoodActivity target) {
    // Every lookup below searches from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoodActivity_ViewBinding(final FoodActivity target, View source) {
    this.target = target;

    View view;
    target.vTopSpace = Utils.findRequiredViewAsType(source, R.id.top_space, "field 'vTopSpace'", FoodTopSpace.class);
    view = Utils.findRequiredView(source, R.id.mask, "field 'vMask' and method 'clickMask'");
    target.vMask = view;
    // The mask is also kept here so unbind can remove its click listener after the activity's
    // fields are cleared.
    maskView = view;
    // Repeated taps in quick succession reach clickMask once; tracking runs after the click and
    // its exceptions are printed, not thrown.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMask();

        try {
        	ClickTracker.track(v, this);
        } catch (Exception e) {
        	e.printStackTrace();
        }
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
    // A second unbind fails with IllegalStateException because the target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTopSpace = null;
    target.vMask = null;
    target.vDragLayout = null;
    target.vFoodHeader = null;
    target.vList = null;
    target.vToolBar = null;
    target.vLocalCartView = null;
    target.vBottomLayout = null;

    maskView.setOnClickListener(null);
    maskView = null;
  }
}
