/*
 * Finds a ListView and an empty-state view inside the source view and stores them on the target
 * activity's fields. unbind later nulls those fields and drops the target.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CheckoutDeliverAddressListActivity_ViewBinding<T extends CheckoutDeliverAddressListActivity> implements Unbinder {
  public T target;

  @UiThread
  public CheckoutDeliverAddressListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails right away, naming the field, if the source view lacks that view
    // id or it has the wrong type.
    target.listView = Utils.findRequiredViewAsType(source, 2131297474, "field 'listView'", ListView.class);
    target.emptyListView = Utils.findRequiredView(source, 2131297472, "field 'emptyListView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.emptyListView = null;

    this.target = null;
  }
}
