/*
 * Binds the search_list_view recycler of SearchNotInScopeActivity by id, failing with the field
 * name if it is absent; reset clears it to null.
 */
package me.ele.shopping.ui.search;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

import me.ele.R;

public class SearchNotInScopeActivity$$ViewInjector<T extends SearchNotInScopeActivity>
        implements ButterKnife$Injector<T> {
    @Override
    public void inject(ButterKnife$Finder finder, T target, Object source) {
        target.listView = finder.castView(finder.findRequiredView(source, R.id.search_list_view, "field 'listView'"), R.id.search_list_view, "field 'listView'");
    }

    @Override
    public void reset(T target) {
        target.listView = null;
    }
}
