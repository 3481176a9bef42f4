/*
 * Binds the address list screen's views to its fields and wires the add button. inject looks up
 * the list and empty-state views by id, casts the list to the field's type, and attaches a click
 * listener built from the target; reset clears only the two view fields.
 */
package me.ele.account.ui.deliveraddress;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class DeliverAddressListActivity$$ViewInjector<T extends DeliverAddressListActivity> implements Injector<T> {
    @Override
    public void inject(final Finder finder, final T target, Object source) {
        target.listView = finder.castView((View) finder.findRequiredView(source, R.id.deliver_address_history_list, "field 'listView'"), R.id.deliver_address_history_list, "field 'listView'");
        target.emptyListView = (View) finder.findRequiredView(source, R.id.deliver_address_container_emtpy_view, "field 'emptyListView'");
        ((View) finder.findRequiredView(source, R.id.address_add_btn, "method 'onAddBtnClick'")).setOnClickListener(new AddButtonClickListener(this, target));
    }

    @Override
    public void reset(T target) {
        target.listView = null;
        target.emptyListView = null;
    }
}
