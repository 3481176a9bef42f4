/*
 * Declares the activity-scoped graph, built from SearchActivityModule, whose single inject method
 * fills a SearchActivity's dependencies.
 */
package me.ele.shopping.ui.search;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = SearchActivityModule.class)
@ActivityScope
@ComponentRegistration(name = "ok_components", target = SearchActivity.class)
public interface SearchActivityComponent {

    void inject(SearchActivity activity);
}
