/*
 * Dagger component interface, registered under "ok_components" for OrderDetailActivity, using
 * OrderDetailModule and activity scope; its implementation injects the activity.
 */
package me.ele.order.ui.detail;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = OrderDetailModule.class)
@ActivityScope
@ComponentRegistration(
        name = "ok_components",
        target = OrderDetailActivity.class
)
public interface OrderDetailComponent {
    void injectActivity(OrderDetailActivity activity);
}
