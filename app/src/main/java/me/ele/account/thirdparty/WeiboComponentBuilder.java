/*
 * Builds the Weibo component and its module from a weak Application reference, registered under
 * WeiboAuthManager for "ok_component_builders". Every component() or module() call builds a new
 * WeiboAuthModule. If the Application has been collected, applicationRef.get() returns null and
 * that null goes to the module constructor.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WeiboAuthManager.class, module = "ok_component_builders")
public class WeiboComponentBuilder implements ComponentBuilder<Application, WeiboAuthComponent, WeiboAuthModule> {

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        return new ComponentModule() {

            @Override
            public WeiboAuthComponent component() {
                return buildComponent();
            }

            @Override
            public WeiboAuthModule module() {
                return buildModule();
            }

            // component() builds its own new module here, so the component never shares the
            // instance returned by module().
            public WeiboAuthComponent buildComponent() {
                return WeiboComponent.builder()
                        .setModule(buildModule())
                        .build();
            }

            public WeiboAuthModule buildModule() {
                return new WeiboAuthModule(applicationRef.get());
            }
        };
    }
}
