/*
 * Looks up FeeSpecView's five view fields under a source view, each as a required view, and nulls
 * them again in unbind(). When the target is used as its own source, ids are searched inside the
 * layout the view inflated into itself. A lookup fails at bind time when its id is missing or its
 * view has the wrong type.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class FeeSpecView_ViewBinding implements Unbinder {
  private FeeSpecView target;

  @UiThread
  public FeeSpecView_ViewBinding(FeeSpecView target) {
    this(target, target);
  }

  @UiThread
  public FeeSpecView_ViewBinding(FeeSpecView target, View source) {
    this.target = target;

    target.footer = Utils.findRequiredView(source, R.id.fee_spec_footer, "field 'footer'");
    target.header = Utils.findRequiredViewAsType(source, R.id.fee_spec_header, "field 'header'", TextView.class);
    target.tipContainer = Utils.findRequiredView(source, R.id.fee_spec_tip_container, "field 'tipContainer'");
    target.container = Utils.findRequiredViewAsType(source, R.id.fee_spec_container, "field 'container'", LinearLayout.class);
    target.hongbaoView = Utils.findRequiredViewAsType(source, R.id.fee_spec_hongbao, "field 'hongbaoView'", HongbaoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeeSpecView target = this.target;
    // unbind() may run only once, because the target reference is cleared on the first call and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footer = null;
    target.header = null;
    target.tipContainer = null;
    target.container = null;
    target.hongbaoView = null;
  }
}
