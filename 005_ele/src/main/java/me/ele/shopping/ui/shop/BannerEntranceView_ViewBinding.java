/*
 * Finds the banner indicator inside BannerEntranceView and stores it in vBannerIndicator. unbind
 * clears that field and throws if it is called a second time.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.banner.BannerCircleIndicator;
import me.ele.shopping.R;

public class BannerEntranceView_ViewBinding implements Unbinder {
  private BannerEntranceView target;

  @UiThread
  public BannerEntranceView_ViewBinding(BannerEntranceView view) {
    this(view, view);
  }

  @UiThread
  public BannerEntranceView_ViewBinding(BannerEntranceView target, View source) {
    this.target = target;

    // Throws if the layout has no banner_indicator or if that view is not a BannerCircleIndicator.
    target.vBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'vBannerIndicator'", BannerCircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerEntranceView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.vBannerIndicator = null;
  }
}
