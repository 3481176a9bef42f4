/*
 * Registered under "ok_component_builders" for ChangeAddressFragment. It hands out a
 * ComponentBuilder that creates ChangeAddressFragmentModule and ChangeAddressFragmentComponent
 * instances from a weakly held fragment, reading the reference at each build.
 */
package me.ele.application.ui.address;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.ComponentRegistry;

@ComponentRegistry.ComponentRegistration(
    name = "ok_component_builders",
    target = ChangeAddressFragment.class
)
public class ChangeAddressComponentBuilder
        implements ComponentBuilderFactory<Fragment, ChangeAddressFragmentComponent, ChangeAddressFragmentModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Fragment> fragmentRef) {
        return new ComponentBuilder<ChangeAddressFragmentComponent, ChangeAddressFragmentModule>() {

            @Override
            public ChangeAddressFragmentModule getModule() {
                return createModule();
            }

            @Override
            public ChangeAddressFragmentComponent getComponent() {
                return createComponent();
            }

            public ChangeAddressFragmentComponent createComponent() {
                // Each call builds a new module for the component, so the module returned by
                // getModule is a separate instance from the one inside this component.
                return DaggerChangeAddressFragmentComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            public ChangeAddressFragmentModule createModule() {
                // fragmentRef.get() returns null once the fragment has been collected, and that
                // null is passed into the module constructor.
                return new ChangeAddressFragmentModule(fragmentRef.get());
            }
        };
    }
}
