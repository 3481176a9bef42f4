/*
 * Tells the OK component system how to build CheckoutActivity3's Dagger component from a weakly
 * held Activity. build returns a ComponentModule whose module() creates a
 * CheckoutActivity3_DaggerModule from the activity, and whose component() builds
 * DaggerCheckoutActivity3_DaggerComponent around a fresh module.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

/**
 * Marked for the ok_component_builders module, with CheckoutActivity3.class as its class key.
 */
@RegistryModule(module = "ok_component_builders", classKey = CheckoutActivity3.class)
public class CheckoutActivity3_OKComponentBuilder implements ComponentBuilder<Activity, CheckoutActivity3_DaggerComponent, CheckoutActivity3_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-862171900);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> component) {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (ComponentModule) ipChange.ipc$dispatch("829edd86", new Object[]{this, component}) : new ComponentModule<CheckoutActivity3_DaggerComponent, CheckoutActivity3_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public CheckoutActivity3_DaggerComponent component() {
                IpChange ipChange2 = $ipChange;
                // This calls module() again, so every component() call gets a new component
                // wrapping a new module, not one kept from an earlier call.
                return ipChange2 instanceof IpChange ? (CheckoutActivity3_DaggerComponent) ipChange2.ipc$dispatch("36cc294c", new Object[]{this}) : DaggerCheckoutActivity3_DaggerComponent.builder().checkoutActivity3_DaggerModule(module()).build();
            }

            @Override
            public CheckoutActivity3_DaggerModule module() {
                IpChange ipChange2 = $ipChange;
                // The weak reference is read only here, at call time; once the activity has been
                // cleared, the module constructor receives null.
                return ipChange2 instanceof IpChange ? (CheckoutActivity3_DaggerModule) ipChange2.ipc$dispatch("bac44a52", new Object[]{this}) : new CheckoutActivity3_DaggerModule(component.get());
            }
        };
    }
}
