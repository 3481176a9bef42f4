/*
 * Activity-scoped Dagger component that injects SearchShopOutScopeActivity from
 * SearchActivityModule2, registered under the components key with that activity as its target.
 */
package me.ele.shopping.ui.search;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@ComponentRegistration(key = "ok_components", target = SearchShopOutScopeActivity.class)
@Component(modules = SearchActivityModule2.class)
public interface SearchShopOutScopeComponent {
    void inject(SearchShopOutScopeActivity searchShopOutScopeActivity);
}
