/*
 * Wires five view fields of a SuperVipView to child views looked up by id in a source view, and
 * clears them again on unbind. Each instance binds once, in its constructor, and unbind may then
 * run only once, because a second call throws. While the static $ipChange hook is set, unbind
 * forwards to it and leaves the fields untouched.
 */
package me.ele.account.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.account.R;
import me.ele.base.image.EleImageView;

public class SuperVipView_ViewBinding<T extends SuperVipView> implements Unbinder {
  // hot-patch hook; when set, calls are forwarded to it
  public static transient volatile IpChange $ipChange;

  public T target;

  static {
    ReportUtil.addClassCallTime(297833321);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public SuperVipView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if its id is absent from source, naming the quoted field in the error; the
    // AsType variants also cast to the given class.
    target.entrance = Utils.findRequiredView(source, R.id.entrance, "field 'entrance'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", EleImageView.class);
    target.taobaoVipBanner = Utils.findRequiredViewAsType(source, R.id.taobao_vip_banner, "field 'taobaoVipBanner'", EleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
      return;
    }
    T target = this.target;
    // A null target means unbind already finished, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.entrance = null;
    target.title = null;
    target.description = null;
    target.banner = null;
    target.taobaoVipBanner = null;

    // Clearing target last is what lets the check above catch a second unbind.
    this.target = null;
  }
}
