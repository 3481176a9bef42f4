/*
 * Builds the dependency graph for a PackFragment, registered under the ok_component_builders key:
 * build wraps a weak fragment reference in a ComponentModule whose component() and module()
 * produce the Dagger component and its FragmentServiceModule.
 */
package me.ele.newretail.pack.ui.fragment;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = PackFragment.class, module = "ok_component_builders")
public class FragmentComponentBuilder implements ComponentBuilder<Fragment, PackFragmentComponent, FragmentServiceModule> {

    @Override
    public ComponentModule build(WeakReference<Fragment> weakRef) {
        return new ComponentModule() {

            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            // Calls createModule itself, so the module inside this component is a different
            // instance from any that module() returns.
            public PackFragmentComponent createComponent() {
                return DaggerPackFragmentComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            public FragmentServiceModule createModule() {
                // The fragment is read from the weak reference at each call, so it is null once
                // the fragment has been collected, and each call yields a new module.
                return new FragmentServiceModule(weakRef.get());
            }
        };
    }
}
