/*
 * Wires a comment view holder to its layout. The constructor looks up the composite and relative
 * score text views and the divider inside the given source view, then attaches a debounced click
 * listener to the comment header that calls the holder's onCommentHeaderClick. unbind undoes this:
 * it nulls those holder fields, detaches the listener and drops the target. A binding can
 * therefore be unbound only once.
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

public class ShopInfoActivity$CommentViewHolder_ViewBinding<T extends ShopInfoActivity.CommentViewHolder>
  implements Unbinder
{
  // Hot-patch hook: when set, calls are dispatched to it instead
  public static transient volatile IpChange $ipChange;
  /**
   * Kept so unbind can remove the click listener from the header view, since the holder has no
   * field for the header.
   */
  private View commentHeaderView;
  public T target;

  static
  {
    // Registers the class with ReportUtil under two ids; the second id is shared by every binding
    // class in this package.
    ReportUtil.addClassCallTime(1980244228);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public ShopInfoActivity$CommentViewHolder_ViewBinding(final T target, View source)
  {
    this.target = target;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and puts
    // the quoted field name in the message.
    target.compositeScore = Utils.findRequiredViewAsType(source, R.id.composite_score, "field 'compositeScore'", TextView.class);
    target.relativeScore = Utils.findRequiredViewAsType(source, R.id.relative_score, "field 'relativeScore'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    View view = Utils.findRequiredView(source, R.id.comment_header, "method 'onCommentHeaderClick'");
    this.commentHeaderView = view;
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
        // The listener calls the final constructor parameter it captured, not this.target; clicks
        // stop reaching the holder only because unbind removes the listener.
        target.onCommentHeaderClick();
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
    // A second unbind call lands here and throws, since the first call nulled target.
    if (boundTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    boundTarget.compositeScore = null;
    boundTarget.relativeScore = null;
    boundTarget.divider = null;
    this.commentHeaderView.setOnClickListener(null);
    this.commentHeaderView = null;
    this.target = null;
  }
}
