/*
 * Component contract that injects a PayActivity from PayActivityModule, registered for PayActivity
 * under "ok_components".
 */
package me.ele.booking.ui.pay;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = PayActivityModule.class)
@ActivityScope
@ComponentRegistration(
        target = PayActivity.class,
        name = "ok_components"
)
public interface PayActivityComponent {
    void inject(PayActivity activity);
}
