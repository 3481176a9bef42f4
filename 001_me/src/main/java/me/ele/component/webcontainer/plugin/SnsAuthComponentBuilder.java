/*
 * Registers a builder under the WVSNSAuthAPI key that wraps a weakly held Application in a
 * ComponentModule. component() builds the generated Dagger component around a new SnsAuthModule,
 * and module() hands back another new SnsAuthModule. Each module resolves its own OKProvider in
 * its constructor, so every call repeats that lookup.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WVSNSAuthAPI.class, module = "ok_component_builders")
public class SnsAuthComponentBuilder implements ComponentBuilder<Application, SnsAuthComponent, SnsAuthModule> {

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

            public SnsAuthComponent buildComponent() {
                return DaggerWVSNSAuthAPIComponent.builder()
                        .module(createModule()).build();
            }

            public SnsAuthModule createModule() {
                // A collected Application makes get() return null, and that null is passed to
                // OKProvider.ofApplicationLocked through the module constructor.
                return new SnsAuthModule(applicationRef.get());
            }
        };
    }
}
