/*
 * Resolves FoodCategoryViewHolder's three view fields in an item view and clears them on unbind.
 * Each lookup fails if its view is missing or has another type. unbind drops the target before
 * nulling the fields, and a second call throws.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.grantland.widget.AutofitTextView;

public class FoodCategoryViewHolder_ViewBinding implements Unbinder {
  private FoodCategoryViewHolder target;

  @UiThread
  public FoodCategoryViewHolder_ViewBinding(FoodCategoryViewHolder target, View source) {
    this.target = target;

    // The category view, its icon and the count badge are all required views.
    target.foodCategoryView = Utils.findRequiredViewAsType(source, R.id.root, "field 'foodCategoryView'", FoodCategoryView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.numView = Utils.findRequiredViewAsType(source, R.id.num, "field 'numView'", AutofitTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodCategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the item's views from the holder.
    target.foodCategoryView = null;
    target.imageView = null;
    target.numView = null;
  }
}
