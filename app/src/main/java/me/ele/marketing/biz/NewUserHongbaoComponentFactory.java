/*
 * Registered builder factory for NewUserHongbaoManager's component; it returns a ComponentBuilder
 * that creates a new module from the weakly held Application each time a component is built.
 */
package me.ele.marketing.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = NewUserHongbaoManager.class)
public class NewUserHongbaoComponentFactory implements ComponentBuilderFactory<Application, NewUserHongbaoComponent, NewUserHongbaoModule> {
    @Override
    public ComponentBuilder newComponentProvider(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<NewUserHongbaoComponent, NewUserHongbaoModule>() {
            @Override
            public NewUserHongbaoComponent createComponent() {
                return NewUserHongbaoComponentImpl.builder().setModule(createModule()).build();
            }

            @Override
            public NewUserHongbaoModule createModule() {
                // The application is read from the weak reference only when the module is created,
                // not when the builder is handed out.
                return new NewUserHongbaoModule(applicationRef.get());
            }
        };
    }
}
