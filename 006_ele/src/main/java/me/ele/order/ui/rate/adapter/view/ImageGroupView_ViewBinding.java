/*
 * Binds ImageGroupView's single add-picture image field by ID with a type check, and nulls it on
 * unbind.
 */
package me.ele.order.ui.rate.adapter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class ImageGroupView_ViewBinding implements Unbinder {
  private ImageGroupView target;

  @UiThread
  public ImageGroupView_ViewBinding(ImageGroupView target) {
    this(target, target);
  }

  @UiThread
  public ImageGroupView_ViewBinding(ImageGroupView target, View source) {
    this.target = target;

    // Throws if the ID is missing or the view is not an ImageView.
    target.takePictureView = Utils.findRequiredViewAsType(source, R.id.od_rate_take_picture, "field 'takePictureView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGroupView target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.takePictureView = null;
  }
}
