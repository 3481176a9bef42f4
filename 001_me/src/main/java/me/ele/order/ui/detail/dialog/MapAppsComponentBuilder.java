/*
 * Registers a builder keyed by MapAppsBottomSheetDialog that turns a weakly held Application into
 * a ComponentModule. component() builds a DaggerServiceModule from an AccountModule, and module()
 * returns an AccountModule on its own.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MapAppsBottomSheetDialog.class, module = "ok_component_builders")
public class MapAppsComponentBuilder implements ComponentBuilder<Application, ServiceModule, AccountModule> {
    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        return new ComponentModule() {
            @Override
            public Object component() {
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            public ServiceModule buildComponent() {
                return DaggerServiceModule.builder()
                        .initialize(buildModule())
                        .build();
            }

            public AccountModule buildModule() {
                // The application is read from the weak reference at each call, and every call
                // makes a new AccountModule, so component() and module() never share one instance.
                return new AccountModule(applicationRef.get());
            }
        };
    }
}
