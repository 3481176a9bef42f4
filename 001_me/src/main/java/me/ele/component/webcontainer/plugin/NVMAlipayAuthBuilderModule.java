/*
 * Registers, under the NVMAlipayAuth key of the ok_component_builders registry, a factory that
 * turns a weak reference to the Application into a ComponentPair. The pair makes an
 * NVMAlipayAuthModule from the referenced Application and feeds a module into the Dagger-generated
 * builder to get an NVMAlipayAuthComponent. Nothing is cached, so each call creates new objects.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = NVMAlipayAuth.class, module = "ok_component_builders")
public class NVMAlipayAuthBuilderModule implements ComponentFactory<Application, NVMAlipayAuthComponent, NVMAlipayAuthModule> {
    private static transient IpChange $ipChange;

    @Override
    public ComponentPair createPair(final WeakReference<Application> applicationWeakReference) {
        IpChange ipChange = $ipChange;
        // When the instant runtime reports a handler for this key, the call and its arguments go
        // to that handler and the body below is skipped; every method in this file uses the same
        // guard.
        if (AndroidInstantRuntime.support(ipChange, "52674")) {
            return (ComponentPair) ipChange.ipc$dispatch("52674", new Object[]{this, applicationWeakReference});
        }
        return new ComponentPair() {
            private static transient IpChange $ipChange;

            @Override
            public Object getComponent() {
                return createModule();
            }

            @Override
            public Object getTarget() {
                return createComponent();
            }

            public NVMAlipayAuthComponent createComponent() {
                IpChange ipChange = $ipChange;
                // Builds its own module through createModule, so the module inside the component
                // is a different instance from any module returned by getComponent.
                return AndroidInstantRuntime.support(ipChange, "52923") ? (NVMAlipayAuthComponent) ipChange.ipc$dispatch("52923", new Object[]{this}) : DaggerNVMAlipayAuthComponent.newBuilder().setModule(createModule()).build();
            }

            public NVMAlipayAuthModule createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "52934")) {
                    return (NVMAlipayAuthModule) ipChange.ipc$dispatch("52934", new Object[]{this});
                }
                // If the Application has already been collected, get() returns null and that null
                // is passed to the module constructor unchanged.
                return new NVMAlipayAuthModule(applicationWeakReference.get());
            }
        };
    }
}
