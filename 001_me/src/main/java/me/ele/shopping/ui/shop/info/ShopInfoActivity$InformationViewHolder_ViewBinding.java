/*
 * Binds nine views of the shop information holder: the introduction text, plus four pairs for
 * address, business hours, phone and category. Each pair is a LinearLayout container and a
 * TextView, both looked up in the same source view. The constructor fills these holder fields in
 * that order, and unbind nulls them in the same order before dropping target. Nothing here is
 * clickable, so no listener or extra view is kept.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.R;

public class ShopInfoActivity$InformationViewHolder_ViewBinding<T extends ShopInfoActivity.InformationViewHolder>
  implements Unbinder
{
  // Hot-patch hook: when set, calls are dispatched to it instead
  public static transient volatile IpChange $ipChange;
  public T target;

  static
  {
    // Same registration as the other bindings here: a per-class id, then the id common to all of
    // them.
    ReportUtil.addClassCallTime(1151762065);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public ShopInfoActivity$InformationViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    // Each lookup throws on a missing id or a wrong type, so a layout lacking any one of these
    // nine ids fails the constructor, and the fields after it stay unset.
    target.introductionText = Utils.findRequiredViewAsType(source, R.id.introduction_text, "field 'introductionText'", TextView.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", LinearLayout.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
    target.businessHourLayout = Utils.findRequiredViewAsType(source, R.id.business_hour_layout, "field 'businessHourLayout'", LinearLayout.class);
    target.businessHourText = Utils.findRequiredViewAsType(source, R.id.business_hour_text, "field 'businessHourText'", TextView.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phoneLayout'", LinearLayout.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'categoryLayout'", LinearLayout.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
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
    // The local copy lets the null check and all nine clearings work on one reference.
    T boundTarget = this.target;
    if (boundTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    boundTarget.introductionText = null;
    boundTarget.addressLayout = null;
    boundTarget.addressText = null;
    boundTarget.businessHourLayout = null;
    boundTarget.businessHourText = null;
    boundTarget.phoneLayout = null;
    boundTarget.phone = null;
    boundTarget.categoryLayout = null;
    boundTarget.category = null;
    this.target = null;
  }
}
