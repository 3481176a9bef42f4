/*
 * Binds the first-order dialog's close button and red-packet container to its fields, and routes
 * debounced clicks on the button to onCloseBtnClick. unbind nulls both fields and removes the
 * listener, and throws if called twice.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.order.R;

public class FirstOrderHongbaoDialog_ViewBinding<T extends FirstOrderHongbaoDialog> implements Unbinder {
  public T target;

  private View closeBtnView;

  @UiThread
  public FirstOrderHongbaoDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The close button is looked up once for both the field and its click method, and the view is
    // kept so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'onCloseBtnClick'");
    target.closeBtn = Utils.castView(view, R.id.closeBtn, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBtnClick();
      }
    });
    target.hongbaoGroup = Utils.findRequiredViewAsType(source, R.id.hongbao_group, "field 'hongbaoGroup'", LinearLayout.class);
  }

  /**
   * unbind checks that the target is still set before clearing anything, then nulls it at the end,
   * which makes a repeated call throw.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.closeBtn = null;
    target.hongbaoGroup = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;

    this.target = null;
  }
}
