/*
 * Registered builder factory that makes WeixinComponent instances for WeChatShareManager.
 */
package me.ele.marketing.share;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = WeChatShareManager.class)
public class WeixinComponentFactory implements
        ComponentBuilderFactory<Application, WeixinComponent, WeixinModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> appRef) {

        return new ComponentBuilder<WeixinComponent, WeixinModule>() {

            @Override
            public WeixinComponent createComponent() {
                // Each call builds a fresh module and component; nothing is cached.
                return WeixinComponentImpl.builder().setModule(createModule()).build();
            }

            @Override
            public WeixinModule createModule() {
                // The Application is read from the weak reference only when a module is made, so
                // the factory itself never keeps the Application alive.
                return new WeixinModule(appRef.get());
            }
        };
    }
}
