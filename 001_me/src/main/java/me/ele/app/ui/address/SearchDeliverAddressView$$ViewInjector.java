/*
 * Looks up the required address_list_search view of a SearchDeliverAddressView and casts it into
 * its EMRecyclerView recyclerView field.
 */
package me.ele.app.ui.address;

import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

import me.ele.R;
import me.ele.components.recyclerview.EMRecyclerView;

public class SearchDeliverAddressView$$ViewInjector<T extends SearchDeliverAddressView> implements ButterKnife$Injector<T> {
    @Override
    public void inject(ButterKnife$Finder finder, T target, Object source) {
        target.recyclerView = (EMRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.address_list_search, "field 'recyclerView'"), R.id.address_list_search, "field 'recyclerView'");
    }

    @Override
    public void reset(T target) {
        // Nulls recyclerView so the view releases it on reset.
        target.recyclerView = null;
    }
}
