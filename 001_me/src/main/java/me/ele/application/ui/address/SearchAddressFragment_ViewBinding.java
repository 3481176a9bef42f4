/*
 * Connects the search fragment to its layout: the constructor finds four required views by id,
 * stores them in the fragment's fields and routes clear-button clicks to onClearHistoryClick.
 * unbind nulls those fields and removes the listener; it can run once, and a second call throws
 * because target is already null.
 */
package me.ele.application.ui.address;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.components.recyclerview.EMRecyclerView;

public class SearchAddressFragment_ViewBinding implements Unbinder {
  private SearchAddressFragment target;

  /**
   * Kept separately so unbind can still remove the click listener after the fragment's clearButton
   * field is nulled.
   */
  private View clearButtonView;

  public SearchAddressFragment_ViewBinding(final SearchAddressFragment target, View source) {
    this.target = target;

    View view;
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", EMRecyclerView.class);
    target.searchHistoryView = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'searchHistoryView'", ViewGroup.class);
    target.searchHistory = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.clear_button, "field 'clearButton' and method 'onClearHistoryClick'");
    target.clearButton = view;
    clearButtonView = view;
    // Butterknife's debouncing listener collapses rapid repeat taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearHistoryClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchAddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchResult = null;
    target.searchHistoryView = null;
    target.searchHistory = null;
    target.clearButton = null;

    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
  }
}
