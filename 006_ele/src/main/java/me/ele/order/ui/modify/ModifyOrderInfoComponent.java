/*
 * Declares the activity-scoped graph that injects ModifyOrderInfoActivity using
 * ModifyOrderInfoModule, and is registered against that activity.
 */
package me.ele.order.ui.modify;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = ModifyOrderInfoModule.class)
@ActivityScope
@ComponentRegistration(group = "ok_components", target = ModifyOrderInfoActivity.class)
public interface ModifyOrderInfoComponent {
    /**
     * ModifyOrderInfoComponentImpl implements this by running its members injector on the
     * instance.
     */
    void inject(ModifyOrderInfoActivity instance);
}
