/*
 * Registers, under the key ok_component_builders for WeiboLoginManager, a builder that makes a new
 * ThirdPartyModule and a new WeiboComponent each time build() is called.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = WeiboLoginManager.class)
public class WeiboComponentFactory implements ComponentBuilderFactory<Application, ThirdPartyComponent, ThirdPartyModule> {

    @Override
    public ComponentBuilder createComponentBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<ThirdPartyComponent, ThirdPartyModule>() {
            @Override
            public ThirdPartyComponent build() {
                return WeiboComponent.builder()
                        .setWeiboModule(createModule())
                        .build();
            }

            @Override
            public ThirdPartyModule createModule() {
                // The weak reference is read here, when the module is made, so the module gets
                // whatever Application the reference still holds at that moment.
                return new ThirdPartyModule(applicationRef.get());
            }
        };
    }
}
