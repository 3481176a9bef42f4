/*
 * Binds the report holder to one clickable view whose debounced listener calls
 * onReportOrSuggestClick on the holder. No holder field is assigned, so unbind only detaches the
 * listener, drops the stored view and clears target.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopInfoActivity$ReportViewHolder_ViewBinding<T extends ShopInfoActivity.ReportViewHolder>
  implements Unbinder
{
  // Hot-patch hook: when set, calls are dispatched to it instead
  public static transient volatile IpChange $ipChange;
  /**
   * The only view this binding keeps; unbind needs it because the holder has no field pointing at
   * it.
   */
  private View reportView;
  public T target;

  static
  {
    ReportUtil.addClassCallTime(-354261229);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public ShopInfoActivity$ReportViewHolder_ViewBinding(final T target, View source)
  {
    this.target = target;
    // Uses the same numeric id literal as the qualification binding, so each of these holders'
    // layouts must contain a view with that id or the lookup throws.
    View view = Utils.findRequiredView(source, 2131300041, "method 'onReportOrSuggestClick'");
    this.reportView = view;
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
        target.onReportOrSuggestClick();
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
    // Checked on the field directly rather than through a local, because there are no holder
    // fields to clear.
    if (this.target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.reportView.setOnClickListener(null);
    this.reportView = null;
    this.target = null;
  }
}
