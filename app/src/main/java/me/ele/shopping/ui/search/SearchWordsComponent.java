/*
 * Dagger component built from SearchWordsModule that injects SearchWordsView, registered under the
 * "ok_components" key for that view class.
 */
package me.ele.shopping.ui.search;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = {SearchWordsModule.class})
@ComponentRegistration(key = "ok_components", target = SearchWordsView.class)
public interface SearchWordsComponent {
    void inject(SearchWordsView view);
}
