/*
 * Binds the holder's searchGuessView field to a SuggestGuessView found in the source view, and
 * clears that field again on unbind. The constructor does the binding; unbind then empties the
 * field and drops the target, so a second unbind call throws.
 */
package me.ele.search.views.suggest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.R;

@SuppressWarnings("all")
public class SearchSuggestionView$GuessViewHolder_ViewBinding<T extends SearchSuggestionView.GuessViewHolder> implements Unbinder {
  public static transient volatile IpChange $ipChange;

  public T target;

  static {
    ReportUtil.addClassCallTime(-17788639);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public SearchSuggestionView$GuessViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.searchGuessView = Utils.findRequiredViewAsType(source, R.id.searchGuessView, "field 'searchGuessView'", SuggestGuessView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IpChange ipChange = $ipChange;
    // When a handler is set in $ipChange, the call is handed to it with this binding as the only
    // argument, and nothing here is cleared.
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
      return;
    }

    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.searchGuessView = null;

    this.target = null;
  }
}
