/*
 * Butter Knife binder that finds SearchWordsView's history and hot-word views in a source view,
 * assigns them to its fields, and clears them on unbind.
 */
package me.ele.shopping.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class SearchWordsView_ViewBinding implements Unbinder {
  private SearchWordsView target;

  @UiThread
  public SearchWordsView_ViewBinding(SearchWordsView target) {
    this(target, target);
  }

  @UiThread
  public SearchWordsView_ViewBinding(SearchWordsView target, View source) {
    this.target = target;

    // Both lookups are required, so a missing id or a wrong view type throws while the binder is
    // being built.
    target.historyView = Utils.findRequiredViewAsType(source, R.id.search_history_list_layout, "field 'historyView'", SearchHistoryView.class);
    target.mostSearchWordsView = Utils.findRequiredViewAsType(source, R.id.most_searched_keywords, "field 'mostSearchWordsView'", MostSearchWordsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchWordsView target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyView = null;
    target.mostSearchWordsView = null;
  }
}
