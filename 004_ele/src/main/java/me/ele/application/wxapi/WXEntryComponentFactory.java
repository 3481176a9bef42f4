/*
 * Supplies component builders for WXEntryActivity, each holding only a weak reference to the
 * activity. Both Object-returning methods forward to the typed ones, and buildComponent makes a
 * fresh WXEntryModule through createModule on every call.
 */
package me.ele.application.wxapi;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.component.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = WXEntryActivity.class)
public class WXEntryComponentFactory implements ComponentBuilderFactory<Activity, WXEntryComponent, WXEntryModule> {

    @Override
    public ComponentBuilder createComponentBuilder(final WeakReference<Activity> activity) {
        return new ComponentBuilder<WXEntryComponent, WXEntryModule>() {

            @Override
            public Object createModuleObject() {
                return createModule();
            }

            @Override
            public Object buildComponentObject() {
                return buildComponent();
            }

            @Override
            public WXEntryComponent buildComponent() {
                return WXEntryComponentImpl.builder().wXEntryActivity_DaggerModule(createModule()).build();
            }

            @Override
            public WXEntryModule createModule() {
                // The activity is read from the weak reference at each call, so a module created
                // after the activity has been collected receives null.
                return new WXEntryModule(activity.get());
            }
        };
    }

}
