/*
 * Registers, under the WVBindSNSAPI key, a builder that wraps the application reference in a
 * ComponentModule. Its component is a Dagger-built SnsBindComponent, and its module is an
 * AccountModule for that application.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WVBindSNSAPI.class, module = "ok_component_builders")
public class BindSnsComponentBuilder implements ComponentBuilder<Application, SnsBindComponent, AccountModule> {

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        return new ComponentModule() {

            @Override
            public Object component() {
                return buildComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public SnsBindComponent buildComponent() {
                return DaggerWVBindSNSAPIComponent.builder()
                        .module(createModule()).build();
            }

            public AccountModule createModule() {
                // The reference is read on each call, so component() and module() each get their
                // own AccountModule instance. If the application has been collected, null is
                // passed to the constructor.
                return new AccountModule(applicationRef.get());
            }
        };
    }
}
