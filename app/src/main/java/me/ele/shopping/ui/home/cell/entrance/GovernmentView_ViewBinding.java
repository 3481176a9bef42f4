/*
 * Sets the text view of a GovernmentView by finding the required id text in a source view and
 * casting it, and clears it on unbind; the one-argument constructor uses the target as its own
 * source.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class GovernmentView_ViewBinding implements Unbinder {
  private GovernmentView target;

  @UiThread
  public GovernmentView_ViewBinding(GovernmentView target) {
    this(target, target);
  }

  @UiThread
  public GovernmentView_ViewBinding(GovernmentView target, View source) {
    this.target = target;

    target.vText = Utils.findRequiredViewAsType(source, R.id.text, "field 'vText'", TextView.class);
  }

  @CallSuper
  public void unbind() {
    GovernmentView target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vText = null;
  }
}
