/*
 * Activity-scoped injection graph over SelectFoodSkuModule and registered under "ok_components"
 * for SelectFoodSkuActivity; its one entry point fills the activity's injected fields.
 */
package me.ele.shopping.ui.food;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = SelectFoodSkuModule.class)
@ActivityScope
@ComponentRegistration(name = "ok_components", type = SelectFoodSkuActivity.class)
public interface SelectFoodSkuComponent {
    void inject(SelectFoodSkuActivity selectFoodActivity);
}
