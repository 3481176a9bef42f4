/*
 * Builds, under the registry key SelectAddressPopup, a ComponentPair that turns the Application
 * into a HomeAddressDialogModule and then into a HomeAddressDialogComponent. The Application is
 * held only through the WeakReference passed to createPair. That reference is read each time a
 * module is made. Nothing is cached: each getter builds new objects.
 */
package me.ele.address.ui;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = SelectAddressPopup.class)
public class HomeAddressDialogComponentCreator implements ComponentFactory<Application, HomeAddressDialogComponent, HomeAddressDialogModule> {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * When AndroidInstantRuntime.support accepts this method's id, ipc$dispatch supplies the
     * result and no local pair is built; the anonymous pair's own methods follow the same rule.
     */
    public ComponentPair createPair(WeakReference<Application> appRef) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "118037") ? (ComponentPair) ipChange.ipc$dispatch("118037", new Object[]{this, appRef}) : new ComponentPair() {
            private static transient /* synthetic */ IpChange $ipChange;

            public HomeAddressDialogComponent createComponent() {
                IpChange ipChange = $ipChange;
                // createComponent calls createModule itself, so each component gets its own new
                // module.
                return AndroidInstantRuntime.support(ipChange, "118064") ? (HomeAddressDialogComponent) ipChange.ipc$dispatch("118064", new Object[]{this}) : DaggerHomeAddressDialogComponent.newBuilder().setModule(createModule()).build();
            }

            public HomeAddressDialogModule createModule() {
                IpChange ipChange = $ipChange;
                // appRef.get() is read when the module is created, not when the pair is built, so
                // the module receives whatever the reference holds at that moment.
                return AndroidInstantRuntime.support(ipChange, "118068") ? (HomeAddressDialogModule) ipChange.ipc$dispatch("118068", new Object[]{this}) : new HomeAddressDialogModule((Application) appRef.get());
            }

            // getComponent and getTarget only delegate, so two calls yield two distinct objects.
            public HomeAddressDialogComponent getComponent() {
                return createComponent();
            }

            public HomeAddressDialogModule getTarget() {
                return createModule();
            }
        };
    }
}
