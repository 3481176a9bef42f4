/*
 * Gives the registry, under ok_component_builders and keyed by
 * CheckoutDeliverAddressListActivity2, a way to build that screen's Dagger module and component
 * from a weakly held Activity. build returns an anonymous ComponentModule. Its module() passes the
 * referenced Activity to the CheckoutDeliverAddressListActivity2_DaggerModule constructor, which
 * hands it to AddressModule. Its component() wraps a fresh module() in a
 * DaggerCheckoutDeliverAddressListActivity2_DaggerComponent. When $ipChange is set, build,
 * component and module are all routed to ipc$dispatch.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = CheckoutDeliverAddressListActivity2.class, module = "ok_component_builders")
public class CheckoutDeliverAddressListActivity2_OKComponentBuilder implements ComponentBuilder<Activity, CheckoutDeliverAddressListActivity2_DaggerComponent, CheckoutDeliverAddressListActivity2_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1834326328);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(WeakReference<Activity> subject) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ComponentModule) change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, subject});
        }
        return new ComponentModule<CheckoutDeliverAddressListActivity2_DaggerComponent, CheckoutDeliverAddressListActivity2_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public CheckoutDeliverAddressListActivity2_DaggerComponent component() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (CheckoutDeliverAddressListActivity2_DaggerComponent) change.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressListActivity2_DaggerComponent;", new Object[]{this});
                }
                // module() is called here rather than reused, so each component() call gets its
                // own module instance and its own set of provider methods behind it.
                return DaggerCheckoutDeliverAddressListActivity2_DaggerComponent.builder().checkoutDeliverAddressListActivity2_DaggerModule(module()).build();
            }

            @Override
            public CheckoutDeliverAddressListActivity2_DaggerModule module() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (CheckoutDeliverAddressListActivity2_DaggerModule) change.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressListActivity2_DaggerModule;", new Object[]{this});
                }
                // subject.get() is evaluated each time module() runs. Once the Activity has been
                // garbage collected it returns null, and the module constructor receives that
                // null.
                return new CheckoutDeliverAddressListActivity2_DaggerModule(subject.get());
            }
        };
    }
}
