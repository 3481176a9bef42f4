/*
 * Fills the container's two notice view fields from its layout, and clears them in unbind. The
 * container holds only these references; it does not set up any listeners.
 */
package me.ele.order.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NoticeContainer_ViewBinding<T extends NoticeContainer> implements Unbinder {
  public T target;

  @UiThread
  public NoticeContainer_ViewBinding(T target, View source) {
    this.target = target;

    target.superVipNoticeView = Utils.findRequiredViewAsType(source, R.id.super_vip_notice, "field 'superVipNoticeView'", SuperVipNoticeView.class);
    target.normalNoticeView = Utils.findRequiredViewAsType(source, R.id.normal_notice, "field 'normalNoticeView'", NormalNoticeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.superVipNoticeView = null;
    target.normalNoticeView = null;

    this.target = null;
  }
}
