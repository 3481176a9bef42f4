/*
 * Dagger component interface for SearchAddressGeoSubView, backed by SearchAddressGeoSubViewModule.
 * The module's provide methods are unscoped, so @ComponentScope does not make them cache.
 */
package me.ele.application.ui.address;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = SearchAddressGeoSubViewModule.class)
@ComponentRegistration(target = SearchAddressGeoSubView.class, name = "ok_components")
public interface SearchAddressGeoSubViewComponent {
    void inject(SearchAddressGeoSubView o);
}
