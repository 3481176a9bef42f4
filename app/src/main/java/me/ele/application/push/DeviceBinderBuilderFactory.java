/*
 * Registers a factory under the name ok_component_builders for DeviceBindService. The factory
 * makes builders that assemble the device binder component from a module built on the Application.
 */
package me.ele.application.push;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = DeviceBindService.class)
public class DeviceBinderBuilderFactory implements ComponentBuilderFactory<Application, DeviceBinderComponent, DeviceBinderModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<DeviceBinderComponent, DeviceBinderModule>() {
            @Override
            public DeviceBinderComponent buildComponent() {
                // Each call creates a new module and a new component, and nothing is shared
                // between calls.
                return DaggerDeviceBinderComponent.builder().setModule(createModule()).build();
            }

            @Override
            public DeviceBinderModule createModule() {
                // The weak reference is read only here. If the Application has been collected, get
                // returns null and that null is passed on to the module.
                return new DeviceBinderModule(application.get());
            }
        };
    }

}
