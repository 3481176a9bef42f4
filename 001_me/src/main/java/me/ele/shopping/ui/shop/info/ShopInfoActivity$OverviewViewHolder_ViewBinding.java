/*
 * Binds the shop overview holder. It fills TextViews for the shop name, notice, rate, sales and
 * awesome text, a RecyclerView list, a RatingBar, and a ViewGroup for the awesome-info area. That
 * ViewGroup also gets a debounced click listener that calls onClickAwesome. The awesome-info view
 * is looked up once, cast into the holder field, and also stored here so unbind can detach its
 * listener. unbind clears all eight holder fields, removes the listener and drops target; a second
 * call throws.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.R;
import me.ele.shopping.widget.RatingBar;

public class ShopInfoActivity$OverviewViewHolder_ViewBinding<T extends ShopInfoActivity.OverviewViewHolder>
  implements Unbinder
{
  // Hot-patch hook: when set, calls are dispatched to it instead
  public static transient volatile IpChange $ipChange;
  /**
   * The same View object as target.vAwesomeInfo; it is held separately because unbind nulls the
   * holder field before it removes the listener.
   */
  private View awesomeInfoView;
  public T target;

  static
  {
    ReportUtil.addClassCallTime(126856792);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public ShopInfoActivity$OverviewViewHolder_ViewBinding(final T target, View source)
  {
    this.target = target;
    target.vShopName = Utils.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'vShopName'", TextView.class);
    // One findRequiredView serves both the field and the click method, so the description names
    // both for the error message if the id is missing.
    View view = Utils.findRequiredView(source, R.id.ShopAwesome, "field 'vAwesomeInfo' and method 'onClickAwesome'");
    // castView throws if the found view is not a ViewGroup, naming only the field.
    target.vAwesomeInfo = Utils.castView(view, R.id.ShopAwesome, "field 'vAwesomeInfo'", ViewGroup.class);
    this.awesomeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public static transient volatile IpChange $ipChange;

      @Override
      public void doClick(View clickedView)
      {
        IpChange change = $ipChange;
        if ((change != null) && ((change instanceof IpChange)))
        {
          change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[] { this, clickedView });
          return;
        }
        target.onClickAwesome();
      }
    });
    // These lookups run after the listener is attached, so a missing id here throws out of the
    // constructor with the listener already set on the awesome view.
    target.vAwesomeText = Utils.findRequiredViewAsType(source, R.id.ShopAwesomeTV, "field 'vAwesomeText'", TextView.class);
    target.vNotice = Utils.findRequiredViewAsType(source, R.id.shop_notice, "field 'vNotice'", TextView.class);
    target.vRate = Utils.findRequiredViewAsType(source, R.id.sendingRate, "field 'vRate'", TextView.class);
    target.vSales = Utils.findRequiredViewAsType(source, R.id.soldNumber, "field 'vSales'", TextView.class);
    // list_view is searched only within this holder's source view, not the activity's root.
    target.vList = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'vList'", RecyclerView.class);
    target.vRating = Utils.findRequiredViewAsType(source, R.id.shop_rating_stars, "field 'vRating'", RatingBar.class);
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
    if (boundTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    boundTarget.vShopName = null;
    boundTarget.vAwesomeInfo = null;
    boundTarget.vAwesomeText = null;
    boundTarget.vNotice = null;
    boundTarget.vRate = null;
    boundTarget.vSales = null;
    boundTarget.vList = null;
    boundTarget.vRating = null;
    // awesomeInfoView must still be non-null at this point, so it is cleared only after its
    // listener is removed.
    this.awesomeInfoView.setOnClickListener(null);
    this.awesomeInfoView = null;
    this.target = null;
  }
}
