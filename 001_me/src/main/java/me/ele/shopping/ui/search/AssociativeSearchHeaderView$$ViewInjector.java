/*
 * Binds the hint TextView of AssociativeSearchHeaderView by id, failing with the field name when
 * it is absent; reset sets it back to null.
 */
package me.ele.shopping.ui.search;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

import me.ele.R;

public class AssociativeSearchHeaderView$$ViewInjector<T extends AssociativeSearchHeaderView>
        implements ButterKnife$Injector<T> {
    @Override
    public void inject(ButterKnife$Finder finder, T target, Object source) {
        target.hint = finder.castView(finder.findRequiredView(source, R.id.associative_search_hint, "field 'hint'"), R.id.associative_search_hint, "field 'hint'");
    }

    @Override
    public void reset(T target) {
        target.hint = null;
    }
}
