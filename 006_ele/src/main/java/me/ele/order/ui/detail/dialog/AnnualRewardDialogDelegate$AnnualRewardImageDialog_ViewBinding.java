/*
 * Connects the annual reward image dialog's close, image and share fields to views of its window
 * by id, with type checks, and clears them again in unbind. The single-argument constructor looks
 * the views up from the dialog window's decor view.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class AnnualRewardDialogDelegate$AnnualRewardImageDialog_ViewBinding implements Unbinder {
  private AnnualRewardDialogDelegate.AnnualRewardImageDialog target;

  @UiThread
  public AnnualRewardDialogDelegate$AnnualRewardImageDialog_ViewBinding(
      AnnualRewardDialogDelegate.AnnualRewardImageDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnualRewardDialogDelegate$AnnualRewardImageDialog_ViewBinding(
      AnnualRewardDialogDelegate.AnnualRewardImageDialog target, View source) {
    this.target = target;

    target.closeView = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeView'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.shareView = Utils.findRequiredViewAsType(source, R.id.share_button, "field 'shareView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnualRewardDialogDelegate.AnnualRewardImageDialog target = this.target;
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeView = null;
    target.imageView = null;
    target.shareView = null;
  }
}
