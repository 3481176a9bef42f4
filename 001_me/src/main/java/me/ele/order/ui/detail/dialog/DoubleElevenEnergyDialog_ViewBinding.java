/*
 * Binds the energy dialog's views to its public fields by id, failing at once through the
 * required-view lookups if the layout lacks one. It also wires debounced click listeners that call
 * sendHongbao and closeDialog. unbind clears every field and both listeners, and may be called
 * only once.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.order.R;

public class DoubleElevenEnergyDialog_ViewBinding<T extends DoubleElevenEnergyDialog> implements Unbinder {
  public T target;

  private View sendHongbaoView;

  private View closeView;

  @UiThread
  public DoubleElevenEnergyDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.dialogContainer = Utils.findRequiredViewAsType(source, R.id.dialogContainer, "field 'dialogContainer'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.itemContainer, "field 'itemContainer'", LinearLayout.class);
    target.hongbaoContainer = Utils.findRequiredViewAsType(source, R.id.hongbaoContainer, "field 'hongbaoContainer'", FrameLayout.class);
    target.hongbaoDesc = Utils.findRequiredViewAsType(source, R.id.hongbaoDesc, "field 'hongbaoDesc'", TextView.class);
    // One lookup serves both the sendHongbao field and its click handler, and the view is kept so
    // that unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.sendHongbao, "field 'sendHongbao' and method 'sendHongbao'");
    target.sendHongbao = Utils.castView(view, R.id.sendHongbao, "field 'sendHongbao'", TextView.class);
    sendHongbaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendHongbao();
      }
    });
    target.hinge = Utils.findRequiredViewAsType(source, R.id.hinge, "field 'hinge'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    // The close view has no field on the dialog; it is kept here only so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.close, "method 'closeDialog'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  /**
   * The target is cleared last and checked first, so a second unbind throws IllegalStateException
   * instead of hitting null views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialogContainer = null;
    target.title = null;
    target.itemContainer = null;
    target.hongbaoContainer = null;
    target.hongbaoDesc = null;
    target.sendHongbao = null;
    target.hinge = null;
    target.background = null;

    sendHongbaoView.setOnClickListener(null);
    sendHongbaoView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
