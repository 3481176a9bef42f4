/*
 * Binds SearchAddressActivity's five view fields from the window's views and routes debounced
 * clicks on the cancel view to onBackClick, followed by click tracking. Only the cancel view is
 * kept locally, so unbind can remove its listener after nulling the activity's fields. A second
 * unbind throws.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.application.R;

public class SearchAddressActivity_ViewBinding implements Unbinder {
  private SearchAddressActivity target;

  private View cancelView;

  @UiThread
  public SearchAddressActivity_ViewBinding(SearchAddressActivity target) {
    // Using the decor view as root requires setContentView to have run first, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAddressActivity_ViewBinding(final SearchAddressActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", LinearLayout.class);
    // The cast checks that the layout view really is a CurrentCityView, and it fails with the
    // field name otherwise.
    target.cityView = Utils.findRequiredViewAsType(source, R.id.city_view, "field 'cityView'", CurrentCityView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.searchAddressTabView = Utils.findRequiredViewAsType(source, R.id.search_address_tab_view, "field 'searchAddressTabView'", SearchAddressTabView.class);
    target.searchDeliverAddressView = Utils.findRequiredViewAsType(source, R.id.search_deliver_address, "field 'searchDeliverAddressView'", SearchDeliverAddressView.class);
    // The cancel view gets no activity field; its only binding is the click method.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onBackClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
        try {
          // Tracking errors are caught and printed after the back handling has already run.
          ClickTracker.track(p0, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.cityView = null;
    target.searchView = null;
    target.searchAddressTabView = null;
    target.searchDeliverAddressView = null;

    // Detaching the listener releases the anonymous class's captured reference to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
