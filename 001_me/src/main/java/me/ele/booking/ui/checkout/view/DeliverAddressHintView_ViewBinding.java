/*
 * Connects DeliverAddressHintView's titleView and contentView to views found under a source view,
 * failing if either is missing or has the wrong type, and clears both in unbind. The one-argument
 * constructor uses the view itself as the source. unbind works once; a second call throws
 * IllegalStateException.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class DeliverAddressHintView_ViewBinding implements Unbinder {
  private DeliverAddressHintView target;

  @UiThread
  public DeliverAddressHintView_ViewBinding(DeliverAddressHintView target) {
    this(target, target);
  }

  @UiThread
  public DeliverAddressHintView_ViewBinding(DeliverAddressHintView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliverAddressHintView target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.contentView = null;
  }
}
