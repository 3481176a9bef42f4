/*
 * Registered builder factory that turns a weak reference to the Application into a
 * ComponentBuilder for TaobaoLoginComponent. build() makes a new TaobaoLoginModule through
 * createModule() on each call and passes it to the Dagger builder. The Application is therefore
 * read from the reference at build time, not when createFactory runs.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", component = TaobaoLoginManager.class)
public class TaobaoLoginComponentBuilder
        implements ComponentBuilderFactory<Application, TaobaoLoginComponent, TaobaoLoginModule> {

    @Override
    public ComponentBuilder createFactory(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<TaobaoLoginComponent, TaobaoLoginModule>() {
            @Override
            public TaobaoLoginComponent build() {
                return DaggerTaobaoLoginComponent.builder()
                        .taobaoLoginModule(createModule())
                        .build();
            }

            @Override
            public TaobaoLoginModule createModule() {
                return new TaobaoLoginModule(applicationRef.get());
            }
        };
    }
}
