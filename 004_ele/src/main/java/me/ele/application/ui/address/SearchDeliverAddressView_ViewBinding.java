/*
 * Connects SearchDeliverAddressView's two protected view fields to child views found in source,
 * and unbind() sets them back to null. The one-argument constructor uses the view itself as
 * source. findRequiredViewAsType fails when an id is missing or the view found has a different
 * type.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.application.R;
import me.ele.components.recyclerview.EMRecyclerView;

public class SearchDeliverAddressView_ViewBinding implements Unbinder {
  private SearchDeliverAddressView target;

  @UiThread
  public SearchDeliverAddressView_ViewBinding(SearchDeliverAddressView target) {
    this(target, target);
  }

  @UiThread
  public SearchDeliverAddressView_ViewBinding(SearchDeliverAddressView target, View source) {
    this.target = target;

    // These two lookups must succeed before the view's initViews code can use either field.
    target.searchAddressHistoryView = Utils.findRequiredViewAsType(source, R.id.search_address_history_view, "field 'searchAddressHistoryView'", SearchAddressHistoryView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.address_list_search, "field 'recyclerView'", EMRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDeliverAddressView target = this.target;
    // Calling unbind() a second time throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchAddressHistoryView = null;
    target.recyclerView = null;
  }
}
