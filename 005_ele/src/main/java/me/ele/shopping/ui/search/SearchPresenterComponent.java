/*
 * Dagger component that fills SearchPresenter's injected fields from SearchModule2, registered so
 * that a lookup for the SearchPresenter target can find it.
 */
package me.ele.shopping.ui.search;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@FragmentScope
@ComponentRegistration(key = "ok_components", target = SearchPresenter.class)
@Component(modules = SearchModule2.class)
public interface SearchPresenterComponent {
    void inject(SearchPresenter searchPresenter);
}
