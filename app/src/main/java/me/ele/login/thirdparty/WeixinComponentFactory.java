/*
 * Registered under ok_component_builders for WeixinApi, it returns a ComponentBuilder whose
 * build() makes a fresh WeixinModule and a fresh WeixinComponent each time.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

/**
 * The factory to create WeixinComponent
 */
@ComponentRegistration(key = "ok_component_builders", target = WeixinApi.class)
public class WeixinComponentFactory implements ComponentBuilderFactory<Application, WeixinInjector,
        WeixinModule> {

    @Override
    public ComponentBuilder createComponentBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<WeixinInjector, WeixinModule>() {
            @Override
            public WeixinInjector build() {
                return WeixinComponent.builder()
                        .setWeixinModule(createModule())
                        .build();
            }

            @Override
            public WeixinModule createModule() {
                // The weak reference is read only now, and WeixinModule keeps just the
                // ServiceLocator found from that Application, not the Application itself.
                return new WeixinModule(applicationRef.get());
            }
        };
    }
}
