/*
 * Registers, under "ok_component_builders" keyed by CheckoutDeliverAddressListAdapter2, a builder
 * that turns a weakly held Application into a ComponentModule. That object's module() makes a new
 * CheckoutDeliverAddressListAdapter2_DaggerModule from the Application, and component() builds a
 * new Dagger component around a fresh module() result. Each call therefore yields new objects, and
 * nothing is cached here.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = {CheckoutDeliverAddressListAdapter2.class})
public class CheckoutDeliverAddressListAdapter2_OKComponentBuilder
        implements ComponentBuilder<Application, CheckoutDeliverAddressListAdapter2_DaggerComponent, CheckoutDeliverAddressListAdapter2_DaggerModule> {
    static {
        ReportUtil.addClassCallTime(917652580);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> component) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {this, component};
            return (ComponentModule) ipChange.ipc$dispatch("829edd86", objArr);
        }

        // Nothing is built yet: the returned object keeps only the weak reference and defers all
        // work to its component() and module() methods.
        return new ComponentModule<CheckoutDeliverAddressListAdapter2_DaggerComponent, CheckoutDeliverAddressListAdapter2_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public CheckoutDeliverAddressListAdapter2_DaggerComponent component() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    Object[] objArr = {this};
                    return (CheckoutDeliverAddressListAdapter2_DaggerComponent) ipChange.ipc$dispatch("e3488d78",
                            objArr);
                }

                // Calls module() again rather than reusing an earlier module, so two component()
                // calls give two components with separate modules.
                return DaggerCheckoutDeliverAddressListAdapter2_DaggerComponent.builder()
                        .checkoutDeliverAddressListAdapter2_DaggerModule(module()).build();
            }

            @Override
            public CheckoutDeliverAddressListAdapter2_DaggerModule module() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    Object[] objArr = {this};
                    return (CheckoutDeliverAddressListAdapter2_DaggerModule) ipChange.ipc$dispatch("35ad47a4",
                            objArr);
                }
                // Reads the Application from the weak reference at each call instead of holding a
                // strong reference in this object.
                return new CheckoutDeliverAddressListAdapter2_DaggerModule((Application) component.get());
            }
        };

    }

    public static transient volatile IpChange $ipChange;
}
