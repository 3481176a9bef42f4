/*
 * Binds vTop, vTitle and vContainer of a MajorSuitLayout from its inflated hierarchy and clears
 * them on unbind. vTop is looked up as a plain View, and the other two are checked against their
 * concrete types. unbind sets all three fields and the target to null, so calling it twice throws
 * IllegalStateException.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class MajorSuitLayout_ViewBinding<T extends MajorSuitLayout> implements Unbinder {
  public T target;

  @UiThread
  public MajorSuitLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.vTop = Utils.findRequiredView(source, R.id.v_top, "field 'vTop'");
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTop = null;
    target.vTitle = null;
    target.vContainer = null;

    this.target = null;
  }
}
