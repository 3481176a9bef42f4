/*
 * Registered for CancelLoginDialog, it supplies a builder that makes a CancelLoginDialogComponent
 * on demand from a LoginApiModule around the application held in the given weak reference.
 */
package me.ele.login.ui;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(target = CancelLoginDialog.class, name = "ok_component_builders")
public class CancelLoginDialogBuilderProvider implements ComponentBuilderFactory<Application, CancelLoginDialogComponent, LoginApiModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> ref) {

        // Each build call makes a new module through createModule and a new component; once the
        // application has been collected, ref.get() returns null and that null goes to the module
        // constructor.
        return new ComponentBuilder<CancelLoginDialogComponent, LoginApiModule>() {
            @Override
            public CancelLoginDialogComponent build() {
                return CancelLoginDialogComponentImpl.builder().setModule(createModule()).build();
            }

            @Override
            public LoginApiModule createModule() {
                return new LoginApiModule(ref.get());
            }
        };
    }
}
