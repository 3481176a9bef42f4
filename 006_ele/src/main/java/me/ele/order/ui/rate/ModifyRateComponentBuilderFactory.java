/*
 * Registers, for ModifyRateFragment, a factory whose builders create a ModifyRateModule from a
 * weakly held Fragment and build the component with it. The Fragment is read from the reference
 * only when createModule runs, which happens once per build call.
 */
package me.ele.order.ui.rate;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = ModifyRateFragment.class)
public class ModifyRateComponentBuilderFactory implements ComponentBuilderFactory<Fragment, ModifyRateComponent2, ModifyRateModule> {
    @Override
    public ComponentBuilder create(final WeakReference<Fragment> fragmentRef) {
        return new ComponentBuilder<ModifyRateComponent2, ModifyRateModule>() {
            @Override
            public ModifyRateComponent2 build() {
                return ModifyRateComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public ModifyRateModule createModule() {
                // If the Fragment has already been collected, get() returns null and the module
                // receives that null.
                return new ModifyRateModule(fragmentRef.get());
            }
        };
    }
}
