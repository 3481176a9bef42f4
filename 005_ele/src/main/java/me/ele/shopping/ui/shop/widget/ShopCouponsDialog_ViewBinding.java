/*
 * Connects ShopCouponsDialog's view fields to views found by id, attaches click handlers, and
 * undoes both in unbind. The one-argument constructor searches the dialog window's decor view.
 * Each field is assigned through Utils lookups that fail fast when an id is missing. The mask and
 * the close button both call onClose, which starts the animated dismiss, and then report the click
 * to ClickTracker.
 */
package me.ele.shopping.ui.shop.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.shopping.R;
import me.ele.shopping.widget.ObservableScrollView;

public class ShopCouponsDialog_ViewBinding implements Unbinder {
  private ShopCouponsDialog target;

  /**
   * Kept so unbind can remove the click listener set on the mask.
   */
  private View vMaskVMaskVMask;

  /**
   * Kept so unbind can remove the close button's click listener.
   */
  private View close_buttonclose_button;

  @UiThread
  public ShopCouponsDialog_ViewBinding(ShopCouponsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopCouponsDialog_ViewBinding(final ShopCouponsDialog target, View source) {
    this.target = target;

    View view;
    target.vContainer = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.list_container, "field 'vContainer'", LinearLayout.class);
    target.vBottomLayout = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'vBottomLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mask, "field 'vMask' and method 'onClose'");
    target.vMask = view;
    vMaskVMaskVMask = view;
    // DebouncingOnClickListener drops further clicks that arrive within the same frame, so a quick
    // double tap starts only one exit animation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
        // Tracking failures are printed and ignored; onClose has already run, so the dialog still
        // closes.
        try {
          ClickTracker.trackClick(p0, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    target.vLoadingLayout = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.coupon_bottom_loading_layout, "field 'vLoadingLayout'", FrameLayout.class);
    target.vProgress = (ClockLoadingView) Utils.findRequiredViewAsType(source, R.id.cp_bottom_progress, "field 'vProgress'", ClockLoadingView.class);
    target.vList = (ObservableScrollView) Utils.findRequiredViewAsType(source, R.id.list, "field 'vList'", ObservableScrollView.class);
    target.vListFadingEdge = (ImageView) Utils.findRequiredViewAsType(source, R.id.list_fading_edge, "field 'vListFadingEdge'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onClose'");
    close_buttonclose_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
        try {
          ClickTracker.trackClick(p0, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCouponsDialog target = this.target;
    // Unbinding is allowed only once; a second call throws instead of clearing fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContainer = null;
    target.vBottomLayout = null;
    target.vMask = null;
    target.vLoadingLayout = null;
    target.vProgress = null;
    target.vList = null;
    target.vListFadingEdge = null;

    vMaskVMaskVMask.setOnClickListener(null);
    vMaskVMaskVMask = null;
    close_buttonclose_button.setOnClickListener(null);
    close_buttonclose_button = null;
  }
}
