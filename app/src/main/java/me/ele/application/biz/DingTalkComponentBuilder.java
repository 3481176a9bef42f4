/*
 * Produces a ComponentBuilder for DingTalkComponent and is registered under
 * "ok_component_builders" for DingTalkIntentHandler. The returned builder creates a DingTalkModule
 * from the weakly held Application and passes it to the component builder.
 */
package me.ele.application.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = me.ele.application.biz.DingTalkIntentHandler.class)
public class DingTalkComponentBuilder implements me.ele.ComponentBuilderFactory<Application, me.ele.application.biz.DingTalkComponent, me.ele.application.biz.DingTalkModule> {
    @Override
    public me.ele.ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new me.ele.ComponentBuilder<DingTalkComponent, me.ele.application.biz.DingTalkModule>() {
            @Override
            public DingTalkComponent build() {
                return me.ele.application.biz.DaggerDingTalkComponent.builder()
                        .setDingTalkServerModule(createModule())
                        .build();
            }

            @Override
            public me.ele.application.biz.DingTalkModule createModule() {
                // The weak reference is read only when the module is created; if the Application
                // has been collected by then, the module receives null.
                return new me.ele.application.biz.DingTalkModule(application.get());
            }
        };
    }
}
