/*
 * Registers, under the AddressSelectPopup key, a factory whose Binding pairs a
 * HomeAddressDialogModule key with an AddressDialogComponent target, both built from an
 * Application held only through a weak reference. The binding builds nothing up front: getKey and
 * getTarget create new objects on every call. The component gets its own newly created module, not
 * the object getKey returned.
 */
package me.ele.address.ui;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AddressSelectPopup.class, module = "ok_component_builders")
public class OkComponentBuilderModule implements BindingFactory<Application, AddressDialogComponent, HomeAddressDialogModule> {
    private static transient IpChange $ipChange;

    @Override // me.ele.component2.BindingFactory
    public Binding create(final WeakReference<Application> applicationRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89732")) {
            return (Binding) change.ipc$dispatch("89732", new Object[]{this, applicationRef});
        }
        return new Binding() {
            private static transient IpChange $ipChange;

            @Override // me.ele.component2.Binding
            public Object getKey() {
                return createModule();
            }

            @Override // me.ele.component2.Binding
            public Object getTarget() {
                return createComponent();
            }

            public AddressDialogComponent createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89712")) {
                    return (AddressDialogComponent) change.ipc$dispatch("89712", new Object[]{this});
                }
                // Calling createModule here means two getTarget calls yield two separate
                // components, each with its own module.
                return DaggerAddressDialogComponent.builder().initialize(createModule()).build();
            }

            public HomeAddressDialogModule createModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "89716")) {
                    return (HomeAddressDialogModule) change.ipc$dispatch("89716", new Object[]{this});
                }
                // Once the Application has been collected, get returns null and the module is
                // constructed with null.
                return new HomeAddressDialogModule((Application) applicationRef.get());
            }
        };
    }
}
