/*
 * Fills NoCartView's three text fields by looking up their ids in a source view, failing if any is
 * missing or is not a TextView, and clears them again on unbind.
 */
package me.ele.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.cart.R;

public class NoCartView_ViewBinding implements Unbinder {
  private NoCartView target;

  @UiThread
  public NoCartView_ViewBinding(NoCartView target) {
    // Uses the target itself as the source, so its inflated children must already exist.
    this(target, target);
  }

  @UiThread
  public NoCartView_ViewBinding(NoCartView target, View source) {
    this.target = target;

    target.errorNoticeView = Utils.findRequiredViewAsType(source, R.id.error_notice_text, "field 'errorNoticeView'", TextView.class);
    target.errorNoticeSecondText = Utils.findRequiredViewAsType(source, R.id.error_notice_second_text, "field 'errorNoticeSecondText'", TextView.class);
    target.errorNoticeButton = Utils.findRequiredViewAsType(source, R.id.error_notice_button, "field 'errorNoticeButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoCartView target = this.target;
    // A second unbind throws, because the first one nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorNoticeView = null;
    target.errorNoticeSecondText = null;
    target.errorNoticeButton = null;
  }
}
