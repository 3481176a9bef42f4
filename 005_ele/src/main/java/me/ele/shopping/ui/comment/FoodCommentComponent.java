/*
 * Declares the injector for the food comment screen, built from FoodCommentModule and registered
 * for FoodCommentActivity under the component registry name.
 */
package me.ele.shopping.ui.comment;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_components", target = {FoodCommentActivity.class})
@Component(modules = {FoodCommentModule.class})
@ActivityScope
public interface FoodCommentComponent {
    void inject(FoodCommentActivity foodCommentActivity);
}
