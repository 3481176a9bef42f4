/*
 * Registered under the NVMAlipayAuth key among the component builders, this factory returns a
 * Binding that builds an NVMAlipayAuthComponent from an AccountModule made on the weakly held
 * Application. getTarget builds the component and getKey builds a module. Both go through
 * createModule, so each call creates a new AccountModule instead of sharing one.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = NVMAlipayAuth.class, module = "ok_component_builders")
public class NVMAlipayAuthComponentBuilder implements BindingFactory<Application, NVMAlipayAuthComponent, AccountModule> {
    private static transient IpChange $ipChange;

    @Override
    public Binding create(final WeakReference<Application> ref) {
        if (AndroidInstantRuntime.support($ipChange, "66424")) {
            return (Binding) $ipChange.ipc$dispatch("66424", new Object[]{this, ref});
        }
        return new Binding() {
            private static transient IpChange $ipChange;

            public NVMAlipayAuthComponent buildComponent() {
                if (AndroidInstantRuntime.support($ipChange, "66272")) {
                    return (NVMAlipayAuthComponent) $ipChange.ipc$dispatch("66272", new Object[]{this});
                }
                // The component is assembled through LaunchTaskConfig's builder from a freshly
                // created module on every call.
                return LaunchTaskConfig.builder().module(createModule()).build();
            }

            @Override
            public Object getKey() {
                // A new AccountModule instance is returned on each call, so two calls never hand
                // back the same object.
                return createModule();
            }

            public AccountModule createModule() {
                if (AndroidInstantRuntime.support($ipChange, "66275")) {
                    return (AccountModule) $ipChange.ipc$dispatch("66275", new Object[]{this});
                }
                // ref.get() yields null once the Application has been collected, and that null is
                // passed straight to the AccountModule constructor.
                return new AccountModule((Application) ref.get());
            }

            @Override
            public Object getTarget() {
                return buildComponent();
            }
        };
    }
}
