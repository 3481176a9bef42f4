/*
 * Dagger component that fills a SearchAddressTabView's injectable members from
 * SearchAddressTabViewModule; ComponentRegistration ties it to that view.
 */
package me.ele.application.ui.address;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = SearchAddressTabViewModule.class)
@ComponentRegistration(target = SearchAddressTabView.class, name = "ok_components")
public interface SearchAddressTabViewComponent {
    void inject(SearchAddressTabView o);
}
