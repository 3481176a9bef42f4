/*
 * Binds the delivery holder's single container, deliveryGroup, a LinearLayout found in the source
 * view; unbind clears it and the target, and no click handlers are attached.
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

public class ShopInfoActivity$DeliveryViewHolder_ViewBinding<T extends ShopInfoActivity.DeliveryViewHolder>
  implements Unbinder
{
  // Hot-patch hook: when set, calls are dispatched to it instead
  public static transient volatile IpChange $ipChange;
  public T target;

  static
  {
    ReportUtil.addClassCallTime(594149011);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public ShopInfoActivity$DeliveryViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    // Throws IllegalStateException naming 'deliveryGroup' if the layout lacks this id or the view
    // is not a LinearLayout.
    target.deliveryGroup = Utils.findRequiredViewAsType(source, R.id.delivery_group, "field 'deliveryGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // When an IpChange is installed, its dispatch replaces the whole body, so no field is cleared
    // here.
    IpChange change = $ipChange;
    if ((change != null) && ((change instanceof IpChange)))
    {
      change.ipc$dispatch("unbind.()V", new Object[] { this });
      return;
    }
    T boundTarget = this.target;
    // Calling unbind twice throws here because the first call set target to null.
    if (boundTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    boundTarget.deliveryGroup = null;
    this.target = null;
  }
}
