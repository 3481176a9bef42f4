/*
 * Registered under the WVSNSAuthAPI key among the component builders, this factory returns a
 * Binding that builds a WVSNSAuthAPIComponent from a WVSNSAuthAPIModule made on the weakly held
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

@RegistryModule(classKey = WVSNSAuthAPI.class, module = "ok_component_builders")
public class WVSNSAuthAPIComponentBuilder implements BindingFactory<Application, WVSNSAuthAPIComponent, WVSNSAuthAPIModule> {
    private static transient IpChange $ipChange;

    @Override
    public Binding create(final WeakReference<Application> ref) {
        if (AndroidInstantRuntime.support($ipChange, "66199")) {
            return (Binding) $ipChange.ipc$dispatch("66199", new Object[]{this, ref});
        }
        // The anonymous Binding keeps only the WeakReference, so it does not keep the Application
        // alive.
        return new Binding() {
            private static transient IpChange $ipChange;

            public WVSNSAuthAPIComponent buildComponent() {
                if (AndroidInstantRuntime.support($ipChange, "66427")) {
                    return (WVSNSAuthAPIComponent) $ipChange.ipc$dispatch("66427", new Object[]{this});
                }
                // The component is assembled through MagexPageContract's builder from a freshly
                // created module on every call.
                return MagexPageContract.builder().module(createModule()).build();
            }

            @Override
            public Object getKey() {
                // A new module instance is returned on each call, so two calls never hand back the
                // same object.
                return createModule();
            }

            public WVSNSAuthAPIModule createModule() {
                if (AndroidInstantRuntime.support($ipChange, "66430")) {
                    return (WVSNSAuthAPIModule) $ipChange.ipc$dispatch("66430", new Object[]{this});
                }
                // ref.get() returns null once the Application has been collected, and that null
                // reaches the module constructor unchanged.
                return new WVSNSAuthAPIModule((Application) ref.get());
            }

            @Override
            public Object getTarget() {
                return buildComponent();
            }
        };
    }
}
