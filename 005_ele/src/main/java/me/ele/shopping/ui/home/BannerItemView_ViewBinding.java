/*
 * Binds BannerItemView's drawee and ad indicator fields by looking each up by id in a source view,
 * throwing if either is missing or of the wrong type. unbind nulls both fields and throws
 * IllegalStateException if called a second time.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class BannerItemView_ViewBinding implements Unbinder {
  private BannerItemView target;

  @UiThread
  public BannerItemView_ViewBinding(BannerItemView target) {
    // Uses the item view itself as the lookup root.
    this(target, target);
  }

  @UiThread
  public BannerItemView_ViewBinding(BannerItemView target, View source) {
    this.target = target;

    target.vBannerContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'vBannerContent'", AppDraweeView.class);
    target.vAdIndicator = Utils.findRequiredViewAsType(source, R.id.ad_indicator, "field 'vAdIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vBannerContent = null;
    target.vAdIndicator = null;
  }
}
