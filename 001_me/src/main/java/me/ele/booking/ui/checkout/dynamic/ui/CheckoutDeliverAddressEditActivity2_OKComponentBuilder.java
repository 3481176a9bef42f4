/*
 * Registers a builder in the ok_component_builders registry module, keyed by
 * CheckoutDeliverAddressEditActivity2, that turns a weakly held Activity into a module and
 * component pair. build returns an anonymous ComponentModule. Its module() wraps the Activity
 * currently in the WeakReference in a new CheckoutDeliverAddressEditActivity2_DaggerModule, and
 * its component() passes a fresh module() to the Dagger builder. Nothing is cached: each call to
 * either method creates new objects.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = CheckoutDeliverAddressEditActivity2.class, module = "ok_component_builders")
public class CheckoutDeliverAddressEditActivity2_OKComponentBuilder implements ComponentBuilder<Activity, CheckoutDeliverAddressEditActivity2_DaggerComponent, CheckoutDeliverAddressEditActivity2_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1779305012);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(WeakReference<Activity> subject) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ComponentModule) change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, subject});
        }
        // The anonymous class captures the WeakReference, not the Activity, so it does not keep
        // the Activity alive. subject.get() is only read when module() runs, and it returns null
        // once the reference has been cleared.
        return new ComponentModule<CheckoutDeliverAddressEditActivity2_DaggerComponent, CheckoutDeliverAddressEditActivity2_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public CheckoutDeliverAddressEditActivity2_DaggerComponent component() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (CheckoutDeliverAddressEditActivity2_DaggerComponent) change.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressEditActivity2_DaggerComponent;", new Object[]{this});
                }
                // component() calls module() itself, so a module that a caller gets separately is
                // a different instance from the one inside this component.
                return DaggerCheckoutDeliverAddressEditActivity2_DaggerComponent.builder().checkoutDeliverAddressEditActivity2_DaggerModule(module()).build();
            }

            @Override
            public CheckoutDeliverAddressEditActivity2_DaggerModule module() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (CheckoutDeliverAddressEditActivity2_DaggerModule) change.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressEditActivity2_DaggerModule;", new Object[]{this});
                }
                return new CheckoutDeliverAddressEditActivity2_DaggerModule(subject.get());
            }
        };
    }
}
