/*
 * Registers, under the DiscoveryFragment key, a factory returning a pair whose getters build fresh
 * Dagger objects from a weakly held fragment: a module wrapping it, and a component built over
 * another such module.
 */
package me.ele.marketing.ui;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = DiscoveryFragment.class, module = "ok_component_builders")
public class DiscoveryComponentBuilderModule implements ComponentFactory<Fragment,DiscoveryFragmentComponent,DiscoveryFragmentModule> {

    @Override
    public ComponentPair createPair(final WeakReference<Fragment> fragmentRef) {
        return new ComponentPair() {
            @Override
            public Object getComponent() {
                return createHelper();
            }

            @Override
            public Object getTarget() {
                return buildModel();
            }

            // Uses its own createHelper module, separate from the one getComponent returns.
            public DiscoveryFragmentComponent buildModel() {
                return DaggerDiscoveryFragmentComponent.builder()                        
		.discoveryFragmentModule(createHelper())                        
		.build();
            }

            public DiscoveryFragmentModule createHelper() {
                // The reference is read on each call; once the fragment is collected, the module
                // receives null.
                return new DiscoveryFragmentModule(fragmentRef.get());
            }
        };
    }
}
