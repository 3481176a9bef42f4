/*
 * Looks up AwesomeNoticeDialog's four views in the dialog window and routes close clicks to
 * onCloseClick. unbind clears them and may run only once.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class AwesomeNoticeDialog_ViewBinding implements Unbinder {
  private AwesomeNoticeDialog target;

  private View closeView;

  @UiThread
  public AwesomeNoticeDialog_ViewBinding(AwesomeNoticeDialog dialog) {
    // Searches the window's decor view, so the content view must already be set, or the required
    // lookups throw.
    this(dialog, dialog.getWindow().getDecorView());
  }

  @UiThread
  public AwesomeNoticeDialog_ViewBinding(final AwesomeNoticeDialog target, View source) {
    this.target = target;

    View view;
    target.vIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'vIndicator'");
    target.vAwesomeImage = Utils.findRequiredView(source, R.id.awesome_image, "field 'vAwesomeImage'");
    view = Utils.findRequiredView(source, R.id.close, "field 'vClose' and method 'onCloseClick'");
    target.vClose = view;
    closeView = view;
    // Debounced click: onCloseClick runs first, then the click tracker, whose exceptions are
    // printed and dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();

        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    target.vBottomSpace = Utils.findRequiredView(source, R.id.bottom_space, "field 'vBottomSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AwesomeNoticeDialog target = this.target;
    // target is set to null below, so a second call to unbind throws here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.vIndicator = null;
    target.vAwesomeImage = null;
    target.vClose = null;
    target.vBottomSpace = null;

    // closeView is kept separately so its listener can still be removed after target's fields are
    // cleared.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
