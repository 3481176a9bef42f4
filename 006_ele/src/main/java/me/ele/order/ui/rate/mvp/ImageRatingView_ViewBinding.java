/*
 * Fills the three view fields of an ImageRatingView from required views in the layout. Binding
 * fails at once if any view is absent or of the wrong type. No listeners are set here, because
 * ImageRatingView registers its own. unbind nulls the fields and throws if the bindings were
 * already cleared.
 */
package me.ele.order.ui.rate.mvp;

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
  public ImageRatingView_ViewBinding(ImageRatingView target, View source) {
    this.target = target;

    target.imageGroupView = Utils.findRequiredViewAsType(source, R.id.od_rating_image_group, "field 'imageGroupView'", ImageGroupView.class);
    target.addPictureView = Utils.findRequiredView(source, R.id.od_rate_take_picture, "field 'addPictureView'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageRatingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw rather than silently repeat.
    this.target = null;

    target.imageGroupView = null;
    target.addPictureView = null;
    target.titleView = null;
  }
}
