/*
 * Binds three TextView fields of a DeliverAddressPhoneMemberView to the views with ids tv_name,
 * tv_phone and tv_vip_tag under source, and unbind clears them again. The constructor does all
 * lookups; unbind nulls the fields and target, so a second call throws.
 */
package me.ele.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DeliverAddressPhoneMemberView_ViewBinding<T extends DeliverAddressPhoneMemberView> implements Unbinder {
  public static transient volatile IpChange $ipChange;
  public T target;

  static {
    ReportUtil.addClassCallTime(109309614);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public DeliverAddressPhoneMemberView_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view is not a
    // TextView; the quoted string names the field in that error.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvVipTag = Utils.findRequiredViewAsType(source, R.id.tv_vip_tag, "field 'mTvVipTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IpChange change = $ipChange;
    // A set $ipChange takes over the whole call, so no fields are cleared here.
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("unbind.()V", new Object[]{this});
    } else {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvName = null;
      target.mTvPhone = null;
      target.mTvVipTag = null;

      this.target = null;
    }
  }
}
