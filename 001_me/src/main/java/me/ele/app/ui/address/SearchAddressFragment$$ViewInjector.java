/*
 * Binds the fragment's result list for a Butter Knife injector: inject looks up the required list
 * view in the source and stores it on the target, and reset clears it again.
 */
package me.ele.app.ui.address;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;
import me.ele.components.recyclerview.EMRecyclerView;

public class SearchAddressFragment$$ViewInjector<T extends SearchAddressFragment> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        // findRequiredView rejects a layout without this id, and the quoted text names the field
        // in that error.
        target.recyclerView = (EMRecyclerView) finder.castView(finder.findRequiredView(source, R.id.address_list_search, "field 'recyclerView'"), R.id.address_list_search, "field 'recyclerView'");
    }

    @Override
    public void reset(T target) {
        target.recyclerView = null;
    }
}
