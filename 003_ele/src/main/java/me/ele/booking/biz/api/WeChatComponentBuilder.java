/*
 * Registered against WeChatPay, this factory returns a ComponentBuilder that creates an AppModule
 * from the weakly held Application and builds the component with that module.
 */
package me.ele.booking.biz.api;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = WeChatPay.class)
public class WeChatComponentBuilder implements ComponentBuilderFactory<Application, AppComponent, AppModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<AppComponent, AppModule>() {
            @Override
            public AppComponent build() {
                // The component is built through DaggerWeixinApiComponent's builder, each time
                // with a fresh module from createModule.
                return DaggerWeixinApiComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public AppModule createModule() {
                // The application is read through the WeakReference at module creation, so it is
                // the value current when build runs.
                return new AppModule(application.get());
            }
        };
    }
}
