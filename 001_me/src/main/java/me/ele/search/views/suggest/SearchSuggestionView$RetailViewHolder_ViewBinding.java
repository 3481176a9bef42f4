/*
 * Fills the holder's icon with the EleImageView at R.id.icon and its textView with the TextView at
 * R.id.text from the source view, and empties both on unbind. Binding happens once, in the
 * constructor. unbind clears the fields before target. If target is already null, the bindings
 * were cleared before, and unbind throws an exception.
 */
package me.ele.search.views.suggest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.search.R;

@SuppressWarnings("all")
public class SearchSuggestionView$RetailViewHolder_ViewBinding<T extends SearchSuggestionView.RetailViewHolder> implements Unbinder {
  public static transient volatile IpChange $ipChange;

  public T target;

  static {
    ReportUtil.addClassCallTime(-1609906083);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public SearchSuggestionView$RetailViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", EleImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
      return;
    }

    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.icon = null;
    target.textView = null;

    // Clearing target last makes any later unbind hit the null check and throw.
    this.target = null;
  }
}
