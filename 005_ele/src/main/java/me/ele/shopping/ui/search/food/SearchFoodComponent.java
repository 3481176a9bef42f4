/*
 * Dagger component built from SearchFoodModule whose single inject method fills a
 * SearchFoodViewHolder's dependencies; the registration annotation files it under the key
 * ok_components for that holder type.
 */
package me.ele.shopping.ui.search.food;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = SearchFoodModule.class)
@ComponentRegistration(key = "ok_components", type = SearchFoodViewHolder.class)
public interface SearchFoodComponent {

    void inject(SearchFoodViewHolder searchFoodViewHolder);
    
}
