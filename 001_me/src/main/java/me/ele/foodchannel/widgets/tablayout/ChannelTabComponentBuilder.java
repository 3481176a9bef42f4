/*
 * Registers a builder that, given a weakly held Activity, returns a component module whose
 * component and module are created on demand rather than stored, so each request makes a fresh
 * ChannelTabModule around the host activity.
 */
package me.ele.foodchannel.widgets.tablayout;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ChannelTabController.class, module = "ok_component_builders")
public class ChannelTabComponentBuilder implements ComponentBuilder<Activity, ChannelTabComponent, ChannelTabModule> {

    @Override
    public ComponentModule build(final WeakReference<Activity> reference) {
        return new ComponentModule<ChannelTabComponent, ChannelTabModule>() {

            @Override
            public ChannelTabComponent component() {
                return buildComponent();
            }

            @Override
            public ChannelTabModule module() {
                return buildModule();
            }

            public ChannelTabComponent buildComponent() {
                // Passes the injector its own new module, separate from any instance that module()
                // returns.
                return ChannelTabLayoutHelperInjector.builder().setModule(buildModule()).build();
            }

            public ChannelTabModule buildModule(){
                // Reads the weak reference at call time, so the module wraps whatever activity is
                // still referenced at that moment.
                return new ChannelTabModule(reference.get());
            }

        };
    }

}
