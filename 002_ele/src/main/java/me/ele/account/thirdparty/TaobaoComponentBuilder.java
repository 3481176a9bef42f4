/*
 * Registers a factory that turns a weakly held Application into a TaobaoComponent. buildComponent
 * obtains a new TaobaoModule through createModule and passes it to the Dagger builder, so each
 * built component gets its own module.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = TaobaoLoginManager.class)
public class TaobaoComponentBuilder implements ComponentBuilderFactory<Application, TaobaoComponent, TaobaoModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<TaobaoComponent, TaobaoModule>() {
            @Override
            public TaobaoComponent buildComponent() {
                return DaggerTaobaoComponent.builder()
                    .taobaoModule(createModule())
                    .build();
            }

            @Override
            public TaobaoModule createModule() {
                // The weak reference is read only here, when the module is created, so the module
                // receives whatever Application it still refers to at that moment.
                return new TaobaoModule(application.get());
            }
        };
    }
}
