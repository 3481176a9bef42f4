/*
 * Binds the sub-fragment's result list as an optional view: a layout without the id leaves the
 * field null instead of failing, and reset clears it.
 */
package me.ele.app.ui.address;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;
import me.ele.components.recyclerview.EMRecyclerView;

public class SearchAddressGeoSubFragment$$ViewInjector<T extends SearchAddressGeoSubFragment> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        target.recyclerView = (EMRecyclerView) finder.castView(finder.findOptionalView(source, R.id.address_list_search, null), R.id.address_list_search, "field 'recyclerView'");
    }

    @Override
    public void reset(T target) {
        target.recyclerView = null;
    }
}
