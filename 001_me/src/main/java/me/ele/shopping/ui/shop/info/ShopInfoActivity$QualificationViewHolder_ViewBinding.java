/*
 * Binds the qualification holder: the safety-description TextView and a click view whose debounced
 * listener passes the clicked view to the holder's onClick. Only the text view is stored on the
 * holder. The click view is kept in this binding so unbind can detach the listener before nulling
 * the rest.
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

public class ShopInfoActivity$QualificationViewHolder_ViewBinding<T extends ShopInfoActivity.QualificationViewHolder>
  implements Unbinder
{
  // Hot-patch hook: when set, calls are dispatched to it instead
  public static transient volatile IpChange $ipChange;
  /**
   * Not a holder field; it exists only so unbind can reach the view that carries the listener.
   */
  private View clickView;
  public T target;

  static
  {
    ReportUtil.addClassCallTime(-557680044);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public ShopInfoActivity$QualificationViewHolder_ViewBinding(final T target, View source)
  {
    this.target = target;
    target.vSafetyDescription = Utils.findRequiredViewAsType(source, R.id.safety_description, "field 'vSafetyDescription'", TextView.class);
    // The click view is looked up by a numeric id literal rather than an R constant. The
    // description names only the method, since no field receives this view.
    View view = Utils.findRequiredView(source, 2131300041, "method 'onClick'");
    this.clickView = view;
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
        // Unlike the other handlers in this package, this one passes the clicked view through, so
        // onClick receives the view that fired.
        target.onClick(clickedView);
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
    boundTarget.vSafetyDescription = null;
    // Detaching the listener also releases the view's reference to the captured target.
    this.clickView.setOnClickListener(null);
    this.clickView = null;
    this.target = null;
  }
}
