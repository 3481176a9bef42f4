/*
 * Butter Knife binding for FeeSpecView. The constructor looks up each required view by id in
 * source and assigns it to the target's field, and unbind nulls those fields and drops the target.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.booking.R;

public class FeeSpecView_ViewBinding<T extends FeeSpecView> implements Unbinder {
  public T target;

  @UiThread
  public FeeSpecView_ViewBinding(T target, View source) {
    InstantFixClassMap.get(16709, 84190);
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
    IncrementalChange change = InstantFixClassMap.get(16709, 84191);
    if (change != null) {
      change._access$dispatch(84191, this);
      return;
    }
    T target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.footer = null;
    target.header = null;
    target.tipContainer = null;
    target.container = null;
    target.hongbaoView = null;

    this.target = null;
  }
}
