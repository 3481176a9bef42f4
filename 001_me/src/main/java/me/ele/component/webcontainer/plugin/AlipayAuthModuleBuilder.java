/*
 * Registers a builder under the NVMAlipayAuth key that turns a weakly held Application into a
 * ComponentModule. component() builds a DaggerNVMAlipayAuthComponent around a new
 * NVMAlipayAuthModule, and module() returns a separate new NVMAlipayAuthModule. Because
 * createModule runs on each call, the component and the returned module never share one instance.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = NVMAlipayAuth.class, module = "ok_component_builders")
public class AlipayAuthModuleBuilder implements ComponentBuilder<Application, NVMAlipayAuthComponent,
        NVMAlipayAuthModule> {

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

            public NVMAlipayAuthComponent buildComponent() {
                return DaggerNVMAlipayAuthComponent.builder()
                        .module(createModule()).build();
            }

            public NVMAlipayAuthModule createModule() {
                // WeakReference.get returns null once the Application has been collected, and that
                // null goes straight into the module constructor.
                return new NVMAlipayAuthModule(applicationRef.get());
            }
        };
    }
}
