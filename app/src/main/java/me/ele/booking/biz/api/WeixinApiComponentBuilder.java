/*
 * Registers a builder that turns a weak Application reference into a ComponentModule. module()
 * makes a fresh WeixinApiModule from the referenced Application, and component() builds a new
 * DaggerWeixinApiComponent around another fresh module.
 */
package me.ele.booking.biz.api;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WeixinPayManager.class,module = "ok_component_builders")
public class WeixinApiComponentBuilder implements ComponentBuilder<Application, WeixinApiComponent, WeixinApiModule> {

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        return new ComponentModule() {
            @Override
            public WeixinApiComponent component() {
                return createComponent();
            }

            @Override
            public WeixinApiModule module() {
                return createModule();
            }

            public WeixinApiComponent createComponent() {
                return DaggerWeixinApiComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            public WeixinApiModule createModule() {
                // The weak reference is read on each call, so if the Application has been
                // collected the module receives null.
                return new WeixinApiModule(applicationRef.get());
            }
        };
    }
}
