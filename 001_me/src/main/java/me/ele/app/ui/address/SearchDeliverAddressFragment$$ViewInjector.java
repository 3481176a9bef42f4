/*
 * Binds the required result list view to the target's recyclerView field in inject and sets it
 * back to null in reset, so the target must not use the list after reset.
 */
package me.ele.app.ui.address;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;
import me.ele.components.recyclerview.EMRecyclerView;

public class SearchDeliverAddressFragment$$ViewInjector<T extends SearchDeliverAddressFragment> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        target.recyclerView = (EMRecyclerView) finder.castView(finder.findRequiredView(source, R.id.address_list_search, "field 'recyclerView'"), R.id.address_list_search, "field 'recyclerView'");
    }

    @Override
    public void reset(T target) {
        target.recyclerView = null;
    }
}
