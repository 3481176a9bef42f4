/*
 * Looks up the user, merchant and rider MarkerViews under a source view and stores them in an
 * OverLayerManager's marker fields. unbind clears the three fields and detaches this binding from
 * its target.
 */
package me.ele.order.ui.detail.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class OverLayerManager_ViewBinding implements Unbinder {
  private OverLayerManager target;

  @UiThread
  public OverLayerManager_ViewBinding(OverLayerManager target, View source) {
    this.target = target;

    target.userMarker = Utils.findRequiredViewAsType(source, R.id.user_marker, "field 'userMarker'", MarkerView.class);
    target.shopMarker = Utils.findRequiredViewAsType(source, R.id.merchant_marker, "field 'shopMarker'", MarkerView.class);
    target.riderMarker = Utils.findRequiredViewAsType(source, R.id.rider_marker, "field 'riderMarker'", MarkerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverLayerManager target = this.target;
    // Clearing the target first makes any later unbind throw here instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userMarker = null;
    target.shopMarker = null;
    target.riderMarker = null;
  }
}
