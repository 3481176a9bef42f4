/*
 * Registers, keyed by the dialog type, a factory of component builders. Each builder makes a fresh
 * module from the Application and returns either that module alone or the full dialog component
 * built around it.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", type = CouponTakeConfirmDialog.class)
public class CouponTakeConfirmDialogComponentBuilderProvider implements ComponentBuilderFactory<Application, CouponTakeConfirmDialogComponent, CouponTakeConfirmDialogModule> {
    public ComponentBuilder newBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<CouponTakeConfirmDialogComponent, CouponTakeConfirmDialogModule>() {
            public Object createModuleOrBuild() {
                return createModule();
            }

            public Object buildAny() {
                return build();
            }

            public CouponTakeConfirmDialogComponent build() {
                // Every build makes a new module through createModule, so two components built
                // from one builder share no module.
                return DaggerCouponTakeConfirmDialogComponent.builder().setModule(createModule()).build();
            }

            public CouponTakeConfirmDialogModule createModule() {
                // The Application is held weakly, so get() returns null once it has been
                // collected, and the module is then constructed with null.
                return new CouponTakeConfirmDialogModule((Application) applicationRef.get());
            }
        };
    }
}
