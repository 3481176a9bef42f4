/*
 * Collects FoodGalleryLayout's three gallery item views into its mItems array, in item1, item2,
 * item3 order, and releases the array on unbind.
 */
package me.ele.shopping.ui.shop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;

public class FoodGalleryLayout_ViewBinding implements Unbinder {
  private FoodGalleryLayout target;

  public FoodGalleryLayout_ViewBinding(FoodGalleryLayout target) {
    this(target, target);
  }

  public FoodGalleryLayout_ViewBinding(FoodGalleryLayout target, View source) {
    this.target = target;

    // Each lookup is required and throws if its id is absent, so the null filter never drops
    // anything and the array always holds three entries.
    target.mItems = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item1, "field 'mItems'", FoodGalleryItemView.class), Utils.findRequiredViewAsType(source, R.id.item2, "field 'mItems'", FoodGalleryItemView.class), Utils.findRequiredViewAsType(source, R.id.item3, "field 'mItems'", FoodGalleryItemView.class));
  }

  @Override
  public void unbind() {
    FoodGalleryLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItems = null;
  }
}
