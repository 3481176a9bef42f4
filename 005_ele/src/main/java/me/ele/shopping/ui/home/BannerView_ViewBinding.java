/*
 * Binds BannerView's indicator field by looking up the banner indicator id in a source view,
 * throwing if it is missing. unbind clears the field and throws IllegalStateException on a
 * repeated call.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class BannerView_ViewBinding implements Unbinder {
  private BannerView target;

  @UiThread
  public BannerView_ViewBinding(BannerView target) {
    this(target, target);
  }

  @UiThread
  public BannerView_ViewBinding(BannerView target, View source) {
    this.target = target;

    target.bannerIndicatorView = Utils.findRequiredView(source, R.id.banner_indicator, "field 'bannerIndicatorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerIndicatorView = null;
  }
}
