/*
 * Supplies a builder that creates SkinConfigBizComponent from a new SkinConfigBizModule,
 * registered against SkinConfigBizImpl. Like AppComponentBuilder, it holds the application through
 * a weak reference and reads it only in createModule, which build calls every time, so each build
 * makes a new module and a new component.
 */
package me.ele.application.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;

@me.ele.registry.ComponentRegistration(key = "ok_component_builders", target = SkinConfigBizImpl.class)
public class ApplicationComponentBuilder implements ComponentBuilderFactory<Application, SkinConfigBizComponent, SkinConfigBizModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<SkinConfigBizComponent, SkinConfigBizModule>() {
            @Override
            public SkinConfigBizComponent build() {
                return DaggerSkinConfigBizComponent
                    .builder()
                    .setSkinConfigBizModule(createModule())
                    .build();
            }

            @Override
            public SkinConfigBizModule createModule() {
                return new SkinConfigBizModule(application.get());
            }
        };
    }
}
