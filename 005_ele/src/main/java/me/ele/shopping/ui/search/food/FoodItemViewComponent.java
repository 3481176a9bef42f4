/*
 * Declares the inject entry point that fills a FoodItemView's fields from FoodItemViewModule;
 * FoodItemViewComponentImpl implements it.
 */
package me.ele.shopping.ui.search.food;

import dagger.Component;

import me.ele.ComponentRegistry.ComponentRegistration;
import me.ele.ComponentScope;

@ComponentScope
@Component(modules = FoodItemViewModule.class)
@ComponentRegistration(group = "ok_components", target = FoodItemView.class)
public interface FoodItemViewComponent {
    public void inject(FoodItemView foodItemView);
}
