/*
 * Binds the Youcai holder. The last-supply-time TextView is stored on the holder, and the title
 * view gets a debounced click listener that calls onYouCaiTitleClick. The title view is kept only
 * in this binding. unbind clears lastSupplyTimeText, removes the listener, and then drops the view
 * and the target, in that order.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.R;

public class ShopInfoActivity$YoucaiViewHolder_ViewBinding<T extends ShopInfoActivity.YoucaiViewHolder>
  implements Unbinder
{
  // Hot-patch hook: when set, calls are dispatched to it instead
  public static transient volatile IpChange $ipChange;
  /**
   * Reference needed to undo the click listener; the holder has no field for the title.
   */
  private View youcaiTitleView;
  public T target;

  static
  {
    ReportUtil.addClassCallTime(-1467796693);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public ShopInfoActivity$YoucaiViewHolder_ViewBinding(final T target, View source)
  {
    this.target = target;
    target.lastSupplyTimeText = Utils.findRequiredViewAsType(source, R.id.last_supply_time, "field 'lastSupplyTimeText'", TextView.class);
    // The description names the method because no field receives this view; the text appears in
    // the exception if youcai_title is missing.
    View view = Utils.findRequiredView(source, R.id.youcai_title, "method 'onYouCaiTitleClick'");
    this.youcaiTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public static transient volatile IpChange $ipChange;

      @Override
      public void doClick(View clickedView)
      {
        // If an IpChange is installed on the listener class, the click goes to it and
        // onYouCaiTitleClick is skipped.
        IpChange change = $ipChange;
        if ((change != null) && ((change instanceof IpChange)))
        {
          change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[] { this, clickedView });
          return;
        }
        target.onYouCaiTitleClick();
      }
    });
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
    boundTarget.lastSupplyTimeText = null;
    // The listener is removed before the view reference is nulled, since clearing it first would
    // leave no way to reach the view.
    this.youcaiTitleView.setOnClickListener(null);
    this.youcaiTitleView = null;
    this.target = null;
  }
}
