/*
 * Looks up the holder's textView by R.id.text and its iconView by a raw numeric id, casting them
 * to TextView and EleImageView, and clears both when unbound. unbind checks target first: once it
 * has run, target is null and a repeat call throws IllegalStateException.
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
public class SearchSuggestionView$RankViewHolder_ViewBinding<T extends SearchSuggestionView.RankViewHolder> implements Unbinder {
  public static transient volatile IpChange $ipChange;

  public T target;

  static {
    ReportUtil.addClassCallTime(1252348102);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public SearchSuggestionView$RankViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, 2131297673, "field 'iconView'", EleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IpChange ipChange = $ipChange;
    // A non-null $ipChange takes over the whole call through ipc$dispatch, so the fields and
    // target stay as they were.
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
      return;
    }

    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.textView = null;
    target.iconView = null;

    this.target = null;
  }
}
