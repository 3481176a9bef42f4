/*
 * Binds a support-and-promotion item: a FoodIconWithImageView icon and a description TextView,
 * both found in the source view. unbind nulls both holder fields and then target; there is no
 * listener to remove.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.R;
import me.ele.shopping.widget.FoodIconWithImageView;

public class ShopInfoActivity$ShopSupportAndPromotionView_ViewBinding<T extends ShopInfoActivity.ShopSupportAndPromotionView>
  implements Unbinder
{
  // Hot-patch hook: when set, calls are dispatched to it instead
  public static transient volatile IpChange $ipChange;
  public T target;

  static
  {
    ReportUtil.addClassCallTime(-1036171970);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public ShopInfoActivity$ShopSupportAndPromotionView_ViewBinding(T target, View source)
  {
    this.target = target;
    // The generic ids image and description are searched only within this item's source view. A
    // view of another type under either id makes the lookup throw.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.image, "field 'iconView'", FoodIconWithImageView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descView'", TextView.class);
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
    // A second unbind throws here, because the first call cleared target.
    if (boundTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Both holder fields are cleared before target, while boundTarget still refers to the holder.
    boundTarget.iconView = null;
    boundTarget.descView = null;
    this.target = null;
  }
}
