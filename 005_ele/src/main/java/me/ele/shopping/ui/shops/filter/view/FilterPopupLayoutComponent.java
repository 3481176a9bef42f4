/*
 * Declares the Dagger component built from FilterPopupLayoutModule; inject fills a
 * FilterPopupLayout's field, and the annotation registers the component for that view.
 */
package me.ele.shopping.ui.shops.filter.view;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {FilterPopupLayoutModule.class})
@ComponentRegistration(key = "ok_components", target = FilterPopupLayout.class)
@ComponentScope
public interface FilterPopupLayoutComponent {
    void inject(FilterPopupLayout filterPopupLayout);
}
