/*
 * Finds the three required child views of ImageRatingView in source and assigns them to its
 * fields; unbind clears them again. The one-argument constructor uses the target view itself as
 * source.
 */
package me.ele.order.ui.newrate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.rate.view.ImageGroupView;

public class ImageRatingView_ViewBinding implements Unbinder {
  private ImageRatingView target;

  @UiThread
  public ImageRatingView_ViewBinding(ImageRatingView target) {
    this(target, target);
  }

  @UiThread
  public ImageRatingView_ViewBinding(ImageRatingView target, View source) {
    this.target = target;

    // A required lookup fails when the view is missing or of another type, instead of leaving the
    // field null.
    target.imageGroupView = Utils.findRequiredViewAsType(source, R.id.image_group, "field 'imageGroupView'", ImageGroupView.class);
    target.addPictureView = Utils.findRequiredView(source, R.id.od_rate_take_picture, "field 'addPictureView'");
    target.coinHint = Utils.findRequiredViewAsType(source, R.id.coin_hint, "field 'coinHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageRatingView target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageGroupView = null;
    target.addPictureView = null;
    target.coinHint = null;
  }
}
