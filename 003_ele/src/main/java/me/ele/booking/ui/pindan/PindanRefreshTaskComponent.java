/*
 * Activity-scoped Dagger component that injects a PindanRefreshTask from PindanActivityModule,
 * registered under "ok_components" with PindanRefreshTask as its target.
 */
package me.ele.booking.ui.pindan;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {PindanActivityModule.class})
@ActivityScope
@ComponentRegistration(key = "ok_components", target = PindanRefreshTask.class)
public interface PindanRefreshTaskComponent {
    void inject(PindanRefreshTask pindanLooper);
}
