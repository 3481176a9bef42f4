/*
 * Activity-scoped Dagger component, registered under "ok_components", that injects an
 * OrderTimelineActivity from OrderTimelineModule.
 */
package me.ele.order.ui.detail;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(
        modules = {OrderTimelineModule.class}
)
@ActivityScope
@ComponentRegistration(key = "ok_components", target = OrderTimelineActivity.class)
public interface OrderTimelineComponent {
    void injectActivity(OrderTimelineActivity targetActivity);
}
