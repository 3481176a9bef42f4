/*
 * Supplies builders that create a food comment component for a given activity; the module receives
 * the activity held in the weak reference.
 */
package me.ele.shopping.ui.comment;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = {FoodCommentActivity.class})
public class FoodCommentComponentBuilderFactory implements ComponentBuilderFactory<Activity, FoodCommentComponent, FoodCommentModule> {
    public ComponentBuilder newComponentBuilder(final WeakReference<Activity> activity) {
        return new ComponentBuilder<FoodCommentComponent, FoodCommentModule>() {
            public FoodCommentComponent createComponent() {
                return DaggerFoodCommentComponent.builder().module(createModule()).build();
            }

            public FoodCommentModule createModule() {
                // The reference is read at the moment the module is made, so an activity that has
                // already been collected yields a null host.
                return new FoodCommentModule(activity.get());
            }
        };
    }
}
