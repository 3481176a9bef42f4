/*
 * Declares the dependency graph, built from SearchAppModule, that fills a BaseSearchLayout's
 * dependencies through its single inject method.
 */
package me.ele.shopping.ui.search;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = SearchAppModule.class)
@ComponentScope
@ComponentRegistration(name = "ok_components", target = BaseSearchLayout.class)
public interface BaseSearchLayoutComponent {

    void inject(BaseSearchLayout layout);
}
