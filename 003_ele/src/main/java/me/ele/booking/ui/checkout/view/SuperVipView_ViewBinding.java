/*
 * Butter Knife binding for `SuperVipView`. The constructor finds the two required views in the
 * source view and assigns them to the target's fields; `unbind` nulls those fields and throws
 * `IllegalStateException` on a second call.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class SuperVipView_ViewBinding implements Unbinder {
  private SuperVipView target;

  @UiThread
  public SuperVipView_ViewBinding(SuperVipView target) {
    // The single-argument form searches the target view itself for the two children.
    this(target, target);
  }

  @UiThread
  public SuperVipView_ViewBinding(SuperVipView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleView'", TextView.class);
    target.actionButtonView = Utils.findRequiredViewAsType(source, R.id.action_bt, "field 'actionButtonView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperVipView target = this.target;
    // The target is cleared before the fields are nulled, so a repeated `unbind` hits this check
    // instead of touching the view again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.actionButtonView = null;
  }
}
