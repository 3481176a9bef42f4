/*
 * Looks up the text and image children of the source view by id and stores them in
 * PromotionInfoView's fields, checking their types. unbind nulls those fields again.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class PromotionInfoView_ViewBinding implements Unbinder {
  private PromotionInfoView target;

  @UiThread
  public PromotionInfoView_ViewBinding(PromotionInfoView target) {
    this(target, target);
  }

  @UiThread
  public PromotionInfoView_ViewBinding(PromotionInfoView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", PromotionInfoTextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", AppDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionInfoView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageView = null;
  }
}
