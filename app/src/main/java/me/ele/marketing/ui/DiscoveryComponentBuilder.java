/*
 * Supplies the dependency binding for DiscoveryFragment. create wraps a weak fragment reference in
 * a Binding; its getKey builds a DiscoveryModule from the fragment, and its getTarget builds a
 * Dagger component around a fresh module of its own. Nothing is cached, so every getKey or
 * getTarget call constructs new objects.
 */
package me.ele.marketing.ui;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

/**
 * Registered under DiscoveryFragment as its key, inside the module group named here.
 */
@RegistryModule(classKey = DiscoveryFragment.class, module = "ok_component_builders")
public class DiscoveryComponentBuilder
    implements BindingFactory<Fragment, DiscoveryFragmentComponent, DiscoveryModule> {
    private static transient IpChange $ipChange;

    @Override
    public Binding create(final WeakReference<Fragment> fragmentRef) {
        IpChange change = $ipChange;
        // When a patch dispatcher is present and reports support for this method id, the call goes
        // to it and the body below is skipped; the same guard opens the other methods in these
        // files.
        if (AndroidInstantRuntime.support(change, "42584")) {
            return (Binding) change.ipc$dispatch("42584", new Object[]{this, fragmentRef});
        }
        return new Binding<DiscoveryFragmentComponent, DiscoveryModule>() {
            private static transient IpChange $ipChange;

            public DiscoveryFragmentComponent buildComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42604")) {
                    return (DiscoveryFragmentComponent) change.ipc$dispatch("42604", new Object[]{this});
                }
                // Each call builds a new component around a new module rather than reusing the
                // module returned by getKey.
                return DaggerDiscoveryFragmentComponent
                    .builder()
                    .discoveryFragmentModule(createModule())
                    .build();
            }

            public DiscoveryModule createModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42608")) {
                    return (DiscoveryModule) change.ipc$dispatch("42608", new Object[]{this});
                }
                // The fragment is read only here, when the module is created, so a reference
                // already cleared by garbage collection hands null to the module.
                return new DiscoveryModule(fragmentRef.get());
            }

            @Override
            public DiscoveryFragmentComponent getTarget() {
                return buildComponent();
            }

            @Override
            public DiscoveryModule getKey() {
                return createModule();
            }
        };
    }
}
