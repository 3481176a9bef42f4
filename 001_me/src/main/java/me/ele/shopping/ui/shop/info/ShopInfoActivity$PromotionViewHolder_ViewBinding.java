/*
 * Binds the promotion holder's promotionGroup LinearLayout from the source view, and clears it and
 * the target on unbind; there is no click handling.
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

public class ShopInfoActivity$PromotionViewHolder_ViewBinding<T extends ShopInfoActivity.PromotionViewHolder>
  implements Unbinder
{
  // Hot-patch hook: when set, calls are dispatched to it instead
  public static transient volatile IpChange $ipChange;
  public T target;

  static
  {
    // Per-class id first, then the id that every binding in this package registers.
    ReportUtil.addClassCallTime(848632712);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public ShopInfoActivity$PromotionViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    // Throws IllegalStateException naming 'promotionGroup' when the id is missing or the view is
    // not a LinearLayout.
    target.promotionGroup = Utils.findRequiredViewAsType(source, R.id.promotion_group, "field 'promotionGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    IpChange change = $ipChange;
    if ((change != null) && ((change instanceof IpChange)))
    {
      change.ipc$dispatch("unbind.()V", new Object[] { this });
      return;
    }
    T boundTarget = this.target;
    // A null target means unbind already ran, so a second call throws instead of returning.
    if (boundTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    boundTarget.promotionGroup = null;
    this.target = null;
  }
}
