/*
 * Finds the description TextView in the given item view and stores it on a
 * FoodAdapter.DescriptionViewHolder. It drops that reference on unbind, which may run only once.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FoodAdapter$DescriptionViewHolder_ViewBinding implements Unbinder {
  private FoodAdapter.DescriptionViewHolder target;

  @UiThread
  public FoodAdapter$DescriptionViewHolder_ViewBinding(FoodAdapter.DescriptionViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with vDescription in its message if the layout lacks
    // R.id.description or holds another view type there.
    target.vDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'vDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodAdapter.DescriptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDescription = null;
  }
}
