/*
 * Binds RemindBarHelper's close button, message text and tag from the inflated bar, and sets them
 * to null again on unbind. The required lookups throw when a view is missing or has the wrong
 * type.
 */
package me.ele.order.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class RemindBarHelper_ViewBinding implements Unbinder {
  private RemindBarHelper target;

  @UiThread
  public RemindBarHelper_ViewBinding(RemindBarHelper target, View source) {
    this.target = target;

    target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindBarHelper target = this.target;
    // Unbinding twice throws IllegalStateException, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.text = null;
    target.tag = null;
  }
}
