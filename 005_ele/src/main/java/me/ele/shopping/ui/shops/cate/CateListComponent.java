/*
 * Dagger component for CateListPage, built from CateListModule and registered under ok_components
 * for that page.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = {CateListModule.class})
@ComponentRegistration(name = "ok_components", target = CateListPage.class)
public interface CateListComponent {
    void inject(CateListPage page);
}
