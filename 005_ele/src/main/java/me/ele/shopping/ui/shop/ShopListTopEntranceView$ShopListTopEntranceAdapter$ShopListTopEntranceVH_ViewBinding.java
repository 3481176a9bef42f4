/*
 * Finds the row's image and title views inside the given row view and stores them in the holder's
 * two fields, then sets both fields back to null on unbind. The binding keeps its own reference to
 * the holder, so unbind can run only once.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import me.ele.shopping.R;

public class ShopListTopEntranceView$ShopListTopEntranceAdapter$ShopListTopEntranceVH_ViewBinding implements Unbinder {
  private ShopListTopEntranceView.ShopListTopEntranceAdapter.ShopListTopEntranceVH target;

  @UiThread
  public ShopListTopEntranceView$ShopListTopEntranceAdapter$ShopListTopEntranceVH_ViewBinding(ShopListTopEntranceView.ShopListTopEntranceAdapter.ShopListTopEntranceVH target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has this id or the view is of another type; the
    // quoted text names the field in that error.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", RoundedImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopListTopEntranceView.ShopListTopEntranceAdapter.ShopListTopEntranceVH target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTvTitle = null;
  }
}
