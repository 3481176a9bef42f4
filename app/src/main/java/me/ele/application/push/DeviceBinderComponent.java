/*
 * Declares the component that injects DeviceBindService from DeviceBinderModule. It is registered
 * as ok_components for that service.
 */
package me.ele.application.push;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@FragmentScope
@Component(
        modules = {
                DeviceBinderModule.class
        }
)
@ComponentRegistration(name = "ok_components", target = DeviceBindService.class)
public interface DeviceBinderComponent {

    void inject(DeviceBindService injectable);

}
