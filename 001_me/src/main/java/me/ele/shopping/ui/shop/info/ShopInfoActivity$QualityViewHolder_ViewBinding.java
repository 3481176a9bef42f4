/*
 * Binds the quality holder's proveContainer LinearLayout from the source view, and clears it and
 * target on unbind; there is no click handling.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.R;

public class ShopInfoActivity$QualityViewHolder_ViewBinding<T extends ShopInfoActivity.QualityViewHolder>
  implements Unbinder
{
  // Hot-patch hook: when set, calls are dispatched to it instead
  public static transient volatile IpChange $ipChange;
  public T target;

  static
  {
    ReportUtil.addClassCallTime(392772516);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public ShopInfoActivity$QualityViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    // A missing id or a non-LinearLayout view makes this throw, naming 'proveContainer'.
    target.proveContainer = Utils.findRequiredViewAsType(source, R.id.prove_container, "field 'proveContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // An installed IpChange takes over unbind completely; the clearing below runs only when none
    // is set.
    IpChange change = $ipChange;
    if ((change != null) && ((change instanceof IpChange)))
    {
      change.ipc$dispatch("unbind.()V", new Object[] { this });
      return;
    }
    T boundTarget = this.target;
    // Reaching here with target already null means unbind was called twice.
    if (boundTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    boundTarget.proveContainer = null;
    this.target = null;
  }
}
