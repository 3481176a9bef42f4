/*
 * Connects FeeSpecTipViewHolder's container and text fields to the views with the given ids under
 * a source view, and nulls them on unbind. A layout missing either id fails at construction.
 */
package me.ele.booking.ui.checkout.fee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class FeeSpecTipViewHolder_ViewBinding implements Unbinder {
  private FeeSpecTipViewHolder holder;

  @UiThread
  public FeeSpecTipViewHolder_ViewBinding(FeeSpecTipViewHolder holder, View source) {
    // Both lookups are required and type-checked; the quoted field name appears in the error when
    // a view is absent or has the wrong type.
    this.holder = holder;
    holder.tipContainer = Utils.findRequiredViewAsType(source, R.id.fee_spec_tip_container, "field 'tipContainer'", ViewGroup.class
    );
    holder.feeSpecTip = Utils.findRequiredViewAsType(source, R.id.fee_spec_top_tip, "field 'feeSpecTip'", TextView.class
    );
  }

  @Override
  @CallSuper
  public void unbind() {
    FeeSpecTipViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tipContainer = null;
    holder.feeSpecTip = null;
  }
}
