/*
 * Binds the address list activity's list view and empty-state view by id, using the window's decor
 * view by default, and nulls both in unbind. A second unbind call throws because the target has
 * already been cleared. No listeners are installed, so unbind only clears the fields.
 */
package me.ele.booking.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class DeliverAddressListActivity_ViewBinding implements Unbinder {
  private DeliverAddressListActivity target;

  @UiThread
  public DeliverAddressListActivity_ViewBinding(DeliverAddressListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliverAddressListActivity_ViewBinding(DeliverAddressListActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.deliver_address_history_list, "field 'listView'", ListView.class);
    // The empty-state view is kept as a plain View because only its visibility is changed.
    target.emptyListView = Utils.findRequiredView(source, R.id.deliver_address_container_emtpy_view, "field 'emptyListView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliverAddressListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.listView = null;
    target.emptyListView = null;
  }
}
