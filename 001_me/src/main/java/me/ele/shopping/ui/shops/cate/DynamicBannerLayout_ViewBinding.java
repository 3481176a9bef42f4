/*
 * Binds the two banner views of a DynamicBannerLayout from its inflated hierarchy and clears them
 * again. The constructor looks up each id as a required view of the expected type. unbind sets
 * both fields and the stored target to null, so a second unbind throws IllegalStateException.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.banner.BannerCircleIndicator;
import me.ele.components.banner.BannerLayout;
import me.ele.shopping.R;

public class DynamicBannerLayout_ViewBinding<T extends DynamicBannerLayout> implements Unbinder {
  public T target;

  @UiThread
  public DynamicBannerLayout_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife reports a missing id or a wrong view type using the quoted field name.
    target.vPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'vPager'", BannerLayout.class);
    target.vIndicator = Utils.findRequiredViewAsType(source, R.id.vs_indicator, "field 'vIndicator'", BannerCircleIndicator.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vPager = null;
    target.vIndicator = null;

    this.target = null;
  }
}
