/*
 * Binds SearchView's hint label and scanner icon by id, and routes scanner clicks through a
 * debouncing listener to onClickScanCode, followed by click tracking. The scanner view is kept in
 * its own field so that unbind can detach the listener after clearing the target's fields.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class SearchView_ViewBinding implements Unbinder {
  private SearchView target;

  /**
   * This is held separately so unbind can still reach the clicked view and remove its listener.
   */
  private View qrCodeView;

  @UiThread
  public SearchView_ViewBinding(SearchView target) {
    this(target, target);
  }

  @UiThread
  public SearchView_ViewBinding(final SearchView target, View source) {
    this.target = target;

    target.hintView = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hintView'", TextView.class);
    View view;
    // This lookup serves both the field and the click method, so a missing qr_code view throws
    // here.
    view = Utils.findRequiredView(source, R.id.qr_code, "field 'qrCodeScanner' and method 'onClickScanCode'");
    target.qrCodeScanner = Utils.castView(view, R.id.qr_code, "field 'qrCodeScanner'", ImageView.class);
    qrCodeView = view;
    // The debouncing listener ignores further clicks that arrive before it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickScanCode(clicked);

          // A failure in click tracking is printed and swallowed, so it cannot escape the click
          // handler after the scan flow has started.
          try {
              ClickTracker.trackClick(clicked, this);
          }
          catch (Exception e) {
              e.printStackTrace();
          }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintView = null;
    target.qrCodeScanner = null;

    // Detaching the listener stops later clicks from calling onClickScanCode on a target whose
    // fields are now null.
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
  }
}
