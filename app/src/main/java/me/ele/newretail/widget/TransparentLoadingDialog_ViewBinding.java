/*
 * Links a transparent loading dialog's loading field to the clock loading view found by id in its
 * layout, and clears that field on unbind.
 */
package me.ele.newretail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.refresh.ClockLoadingView;
import me.ele.newretail.R;

public class TransparentLoadingDialog_ViewBinding<T extends TransparentLoadingDialog> implements Unbinder {
  public T target;

  @UiThread
  public TransparentLoadingDialog_ViewBinding(T target, View source) {
    this.target = target;

    // This lookup fails if the layout has no view with this id, and the message names loadingView.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_dialog_common_clock_loading_view, "field 'loadingView'", ClockLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingView = null;

    // Dropping the reference releases the dialog and marks this binding as spent, so the null
    // check above rejects later calls.
    this.target = null;
  }
}
