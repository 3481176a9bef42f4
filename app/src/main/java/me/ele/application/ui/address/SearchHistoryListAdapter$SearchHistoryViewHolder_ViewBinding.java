/*
 * Binds a search-history row's keyword TextView from the row's view and releases it on unbind. The
 * constructor sets the field at once, and unbind can succeed only once.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.application.R;

public class SearchHistoryListAdapter$SearchHistoryViewHolder_ViewBinding implements Unbinder {
  private SearchHistoryListAdapter.SearchHistoryViewHolder target;

  @UiThread
  public SearchHistoryListAdapter$SearchHistoryViewHolder_ViewBinding(SearchHistoryListAdapter.SearchHistoryViewHolder target, View source) {
    this.target = target;

    // The lookup throws if the row has no view with this id or that view is not a TextView.
    target.keywordView = Utils.findRequiredViewAsType(source, R.id.address_search_keywords, "field 'keywordView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryListAdapter.SearchHistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the check above.
    this.target = null;

    target.keywordView = null;
  }
}
