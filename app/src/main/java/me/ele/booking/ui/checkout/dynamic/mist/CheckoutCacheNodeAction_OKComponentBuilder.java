/*
 * Registers a builder keyed by CheckoutCacheNodeAction. Given a weak reference to the Application,
 * it returns a ComponentModule that pairs a module with a component built from such a module.
 */
package me.ele.booking.ui.checkout.dynamic.mist;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = CheckoutCacheNodeAction.class, module = "ok_component_builders")
public class CheckoutCacheNodeAction_OKComponentBuilder
        implements ComponentBuilder<Application, CheckoutCacheNodeAction_DaggerComponent, CheckoutCacheNodeAction_DaggerModule> {

    @Override
    public ComponentModule build(final WeakReference<Application> application) {
        return new ComponentModule<CheckoutCacheNodeAction_DaggerComponent, CheckoutCacheNodeAction_DaggerModule>() {
            @Override
            public CheckoutCacheNodeAction_DaggerComponent component() {
                // Calls module() again, so each component() call gets its own module and
                // OKProvider lookup rather than reusing one returned by an earlier module() call.
                return DaggerCheckoutCacheNodeAction_DaggerComponent.builder()
                        .checkoutCacheNodeAction_DaggerModule(module()).build();
            }

            @Override
            public CheckoutCacheNodeAction_DaggerModule module() {
                // The weak reference is read only at call time; if the Application has been
                // collected, null reaches the module constructor.
                return new CheckoutCacheNodeAction_DaggerModule(application.get());
            }
        };
    }
}
