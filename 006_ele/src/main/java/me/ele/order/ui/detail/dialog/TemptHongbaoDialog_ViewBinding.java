/*
 * Binds R.id.sub_title to subTitleView and R.id.icon to icon under the source view. Each lookup
 * throws if the view is missing or has the wrong type. unbind() nulls both fields and throws if
 * called a second time.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class TemptHongbaoDialog_ViewBinding implements Unbinder {
  private TemptHongbaoDialog target;

  @UiThread
  public TemptHongbaoDialog_ViewBinding(TemptHongbaoDialog target, View source) {
    this.target = target;

    target.subTitleView = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitleView'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemptHongbaoDialog target = this.target;
    // Only the first unbind() succeeds; target is cleared so a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subTitleView = null;
    target.icon = null;
  }
}
