/*
 * Registered under the WVBindSNSAPI key among the component builders, this factory returns a
 * Binding that builds a WVBindSNSAPIComponent from a WVBindSNSAPIModule made on the weakly held
 * Application. getTarget builds the component and getKey builds a module. Both go through
 * createModule, so every call constructs a new module with its own registry lookup.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WVBindSNSAPI.class, module = "ok_component_builders")
public class WVBindSNSAPIComponentBuilder implements BindingFactory<Application, WVBindSNSAPIComponent, WVBindSNSAPIModule> {
    private static transient IpChange $ipChange;

    @Override
    public Binding create(final WeakReference<Application> ref) {
        if (AndroidInstantRuntime.support($ipChange, "66177")) {
            return (Binding) $ipChange.ipc$dispatch("66177", new Object[]{this, ref});
        }
        // The anonymous Binding keeps only the WeakReference, so it does not keep the Application
        // alive.
        return new Binding() {
            private static transient IpChange $ipChange;

            public WVBindSNSAPIComponent buildComponent() {
                if (AndroidInstantRuntime.support($ipChange, "66336")) {
                    return (WVBindSNSAPIComponent) $ipChange.ipc$dispatch("66336", new Object[]{this});
                }
                // The component is assembled through ETWebViewProvider's builder from a freshly
                // created module on every call.
                return ETWebViewProvider.builder().module(createModule()).build();
            }

            @Override
            public Object getKey() {
                // A new module instance is returned on each call, so two calls never hand back the
                // same object.
                return createModule();
            }

            public WVBindSNSAPIModule createModule() {
                if (AndroidInstantRuntime.support($ipChange, "66341")) {
                    return (WVBindSNSAPIModule) $ipChange.ipc$dispatch("66341", new Object[]{this});
                }
                // ref.get() returns null once the Application has been collected, and that null
                // reaches the module constructor unchanged.
                return new WVBindSNSAPIModule((Application) ref.get());
            }

            @Override
            public Object getTarget() {
                return buildComponent();
            }
        };
    }
}
