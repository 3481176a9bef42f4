/*
 * Registers under "ok_component_builders" a factory whose builders create the AppBizImpl
 * component. createBuilder keeps only a weak reference to the Application. The module, and so the
 * graph, is made from whatever that reference holds when build() or createModule() runs.
 */
package me.ele.application.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

@me.ele.registry.ComponentRegistration(name = "ok_component_builders", target = AppBizImpl.class)
public class AppBizImplComponentBuilder implements me.ele.ComponentBuilderFactory<Application, me.ele.application.biz.AppBizComponent, me.ele.application.biz.AppBizModule> {
    @Override
    public me.ele.ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new me.ele.ComponentBuilder<me.ele.application.biz.AppBizComponent, me.ele.application.biz.AppBizModule>() {
            @Override
            public me.ele.application.biz.AppBizComponent build() {
                return me.ele.application.biz.DaggerAppBizComponent.builder()
                        .setAppBizModule(createModule())
                        .build();
            }

            @Override
            public me.ele.application.biz.AppBizModule createModule() {
                // If the Application has been garbage collected, get() returns null and the module
                // is constructed from null.
                return new me.ele.application.biz.AppBizModule(application.get());
            }
        };
    }
}
