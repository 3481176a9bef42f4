/*
 * Binds four views of AwesomeNoticeDialog and sends debounced taps on the close view to
 * onCloseClick; unbind clears all four fields and detaches that listener.
 */
package me.ele.shopping.ui.shop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.R;

public class AwesomeNoticeDialog_ViewBinding implements Unbinder {
  private AwesomeNoticeDialog target;

  private View closeView;

  public AwesomeNoticeDialog_ViewBinding(AwesomeNoticeDialog target) {
    // The views are found in the dialog window's decor view, so the dialog's content must already
    // be set before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public AwesomeNoticeDialog_ViewBinding(final AwesomeNoticeDialog target, View source) {
    this.target = target;

    View view;
    target.vIndicator = Utils.findRequiredView(source, R.id.awesome_indicator, "field 'vIndicator'");
    target.vAwesomeImage = Utils.findRequiredView(source, R.id.awesome_image, "field 'vAwesomeImage'");
    view = Utils.findRequiredView(source, R.id.awesome_close, "field 'vClose' and method 'onCloseClick'");
    target.vClose = view;
    // This separate reference keeps the clickable view reachable for unbind after vClose is
    // cleared.
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    target.vBottomSpace = Utils.findRequiredView(source, R.id.bottom_space, "field 'vBottomSpace'");
  }

  @Override
  public void unbind() {
    AwesomeNoticeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail on the null check above.
    this.target = null;

    target.vIndicator = null;
    target.vAwesomeImage = null;
    target.vClose = null;
    target.vBottomSpace = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
