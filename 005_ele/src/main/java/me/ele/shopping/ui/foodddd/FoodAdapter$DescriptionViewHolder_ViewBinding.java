/*
 * Binds the description holder's TextView, looked up by id in the source view, into vDescription,
 * and clears it again on unbind(). A required lookup fails at once when the layout lacks that view
 * or it is not a TextView.
 */
package me.ele.shopping.ui.foodddd;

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

    target.vDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'vDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodAdapter.DescriptionViewHolder target = this.target;
    // Once target is set to null, any further unbind() call ends here with an exception, so
    // release happens exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDescription = null;
  }
}
