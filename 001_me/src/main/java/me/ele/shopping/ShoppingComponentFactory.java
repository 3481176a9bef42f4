/*
 * Supplies the component layer with a pair that builds the shopping dependency graph from a weakly
 * held Application. getComponent on the returned pair yields a ShoppingModule, and getTarget
 * yields a ShoppingComponent built by the Dagger builder around its own new module. Each method
 * first asks AndroidInstantRuntime whether its string key is handled and, if so, returns the
 * result of ipc$dispatch instead of running its own body.
 */
package me.ele.shopping;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ShoppingSplashRepository.class, module = "ok_component_builders")
public class ShoppingComponentFactory implements ComponentFactory<Application, ShoppingComponent, ShoppingModule> {

    /**
     * Shared by every method of this class as the object that ipc$dispatch is called on when the
     * runtime reports a key as supported.
     */
    private static transient IpChange $ipChange;

    @Override
    public ComponentPair createPair(final WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        boolean bSwitch = AndroidInstantRuntime.support(ipChange, "39140");
        if (bSwitch) {
            return (ComponentPair)ipChange.ipc$dispatch("39140", new Object[] {
                    this, applicationRef});
        } else {
            // Nothing is cached: each getComponent or getTarget call creates new objects, so the
            // module handed out by getComponent and the one inside a built component are separate
            // instances.
            return new ComponentPair() {
                private static transient IpChange $ipChange;

                @Override
                public Object getComponent() {
                    return createModule();
                }

                @Override
                public Object getTarget() {
                    return buildComponent();
                }

                public ShoppingComponent buildComponent() {
                    IpChange ipChange = $ipChange;
                    boolean bSwitch = AndroidInstantRuntime.support(ipChange, "38282");
                    if (bSwitch) {
                        return (ShoppingComponent)ipChange.ipc$dispatch("38282", new Object[] {
                                this });
                    } else {
                        return DaggerShoppingComponent.newBuilder()
                                .setModule(createModule())
                                .build();
                    }
                }

                public ShoppingModule createModule() {
                    IpChange ipChange = $ipChange;
                    boolean bSwitch = AndroidInstantRuntime.support(ipChange, "38292");
                    if (bSwitch) {
                        return (ShoppingModule)ipChange.ipc$dispatch("38292", new Object[] {
                                this });
                    } else {
                        // The weak reference is read at each call rather than once, so if the
                        // Application has already been collected, null is passed to the module.
                        return new ShoppingModule((Application)applicationRef.get());
                    }
                }

            };
        }

    }
}
