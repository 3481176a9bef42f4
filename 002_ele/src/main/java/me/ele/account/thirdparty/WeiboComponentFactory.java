/*
 * Registered as the component builder for WeiboLoginManager. It returns a builder that creates a
 * WeiboModule from the weakly held Application and builds the Weibo component from that module.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = WeiboLoginManager.class)
public class WeiboComponentFactory implements ComponentBuilderFactory<Application, WeiboComponent, WeiboModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<WeiboComponent, WeiboModule>() {
            @Override
            public WeiboComponent createComponent() {
                // Each call creates a fresh module and component; nothing is cached between calls.
                return DaggerWeiboComponent.builder().weiboModule(createModule()).build();
            }

            @Override
            public WeiboModule createModule() {
                // The module receives whatever the weak reference holds at call time, which is
                // null once the Application has been collected.
                return new WeiboModule(applicationRef.get());
            }
        };
    }
}
