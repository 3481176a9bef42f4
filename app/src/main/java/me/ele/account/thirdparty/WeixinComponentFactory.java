/*
 * Registered under ok_component_builders for WeixinApi. It returns a builder that makes a
 * WeixinModule from the weakly held Application and passes that module to DaggerWeixinComponent.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = WeixinApi.class)
public class WeixinComponentFactory implements ComponentBuilderFactory<Application, WeixinComponent, WeixinModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<WeixinComponent, WeixinModule>() {
            @Override
            public WeixinComponent createComponent() {
                return DaggerWeixinComponent.builder().weixinModule(createModule()).build();
            }

            @Override
            public WeixinModule createModule() {
                // If the Application has already been collected, the module gets null; build still
                // accepts the module, since it rejects only a null module.
                return new WeixinModule(applicationRef.get());
            }
        };
    }

}
