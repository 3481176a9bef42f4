/*
 * Binds ImageRatingView's image group, add-picture view and coin hint from a source view using
 * Butter Knife's required-view lookups, which fail when an id is missing, and clears those fields
 * on unbind.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.rate.adapter.view.ImageGroupView;

public class ImageRatingView_ViewBinding implements Unbinder {
  private ImageRatingView target;

  @UiThread
  public ImageRatingView_ViewBinding(ImageRatingView target) {
    // Uses the view itself as the root to search.
    this(target, target);
  }

  @UiThread
  public ImageRatingView_ViewBinding(ImageRatingView target, View source) {
    this.target = target;

    target.imageGroupView = Utils.findRequiredViewAsType(source, R.id.image_group, "field 'imageGroupView'", ImageGroupView.class);
    target.addPictureView = Utils.findRequiredView(source, R.id.od_rate_take_picture, "field 'addPictureView'");
    target.coinHint = Utils.findRequiredViewAsType(source, R.id.coin_hint, "field 'coinHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageRatingView target = this.target;
    // A second unbind throws, because the first one has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageGroupView = null;
    target.addPictureView = null;
    target.coinHint = null;
  }
}
