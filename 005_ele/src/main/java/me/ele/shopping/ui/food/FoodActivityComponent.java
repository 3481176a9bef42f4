/*
 * Declares the activity-scoped Dagger component for FoodActivity, built from FoodActivityModule,
 * whose single inject method fills a FoodActivity.
 */
package me.ele.shopping.ui.food;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = FoodActivityModule.class)
@ActivityScope
@ComponentRegistration(key = "ok_components", target = FoodActivity.class)
public interface FoodActivityComponent {
    void inject(FoodActivity foodActivity);
}
