/*
 * Produces the builder that creates a UserModule and a UserComponent for an application,
 * registered under ok_component_builders for UserManager.
 */
package me.ele.login.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(registryName = "ok_component_builders", registerTo = UserManager.class)
public class UserComponentBuilder implements ComponentBuilderFactory<Application, UserComponent, UserModule> {

    @Override
    public ComponentBuilder createComponentBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<UserComponent, UserModule>() {

            @Override
            public UserModule createModule() {
                // The application is read from the weak reference only at this point, so a
                // collected application hands null to the module.
                return new UserModule(applicationRef.get());
            }

            @Override
            public UserComponent createComponent() {
                // Each call makes a fresh module, so no two components built here share one
                // UserModule.
                return DaggerUserComponent.builder().setModule(createModule()).build();
            }
        };
    }

}
