/*
 * Binds the required tab pager onto the target in inject and clears that field in reset; a layout
 * without the tab pager id makes the lookup fail.
 */
package me.ele.app.ui.address;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;
import me.ele.base.widget.TabViewPager;

public class SearchAddressGeoFragment$$ViewInjector<T extends SearchAddressGeoFragment> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        target.tabViewPager = (TabViewPager) finder.castView(finder.findRequiredView(source, R.id.tab_viewpager, "field 'tabViewPager'"), R.id.tab_viewpager, "field 'tabViewPager'");
    }

    @Override
    public void reset(T target) {
        target.tabViewPager = null;
    }
}
