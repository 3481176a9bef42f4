/*
 * Looks up the image and title views of one entrance tile under the given source view and stores
 * them on the holder; unbind later clears both fields.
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

    // Each lookup throws if the id is missing under source or the view is not of the requested
    // type, so a layout without either view fails as soon as the holder is bound.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", RoundedImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopListTopEntranceView.ShopListTopEntranceAdapter.ShopListTopEntranceVH target = this.target;
    // Unbinding works once; a second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTvTitle = null;
  }
}
