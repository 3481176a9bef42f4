/*
 * Binds HomeBannerLayout's bannerView by looking up the banner id in a source view as a
 * HomeBannerView, throwing if it is missing or of another type. unbind nulls the field and throws
 * IllegalStateException on a second call.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.home.cell.HomeBannerView;

public class HomeBannerLayout_ViewBinding implements Unbinder {
  private HomeBannerLayout target;

  @UiThread
  public HomeBannerLayout_ViewBinding(HomeBannerLayout target) {
    this(target, target);
  }

  @UiThread
  public HomeBannerLayout_ViewBinding(HomeBannerLayout target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", HomeBannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBannerLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
  }
}
