/*
 * Supplies, under the "ok_component_builders" registry entry keyed to DeliverAddressAdapter, a
 * factory that turns a weakly held Application into a ComponentModule pairing an AddressComponent
 * with an AddressModule. build returns an anonymous module whose component() and module() create
 * new objects on every call. The component path wraps its own freshly created AddressModule, so
 * the results of component() and module() never share a module instance.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = DeliverAddressAdapter.class)
public class AddressComponentBuilder implements ComponentBuilder<Application, AddressComponent, AddressModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(813135376);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationWeakReference) {
        // When a runtime patch is registered for id 23613, the dispatched call and its result
        // replace the whole method body; the same guard appears in every method below.
        if (AndroidInstantRuntime.support($ipChange, "23613")) {
            return (ComponentModule) $ipChange.ipc$dispatch("23613", new Object[]{this, applicationWeakReference});
        }

        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-260950371);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public AddressComponent createComponent() {
                if (AndroidInstantRuntime.support($ipChange, "23506")) {
                    return (AddressComponent) $ipChange.ipc$dispatch("23506", new Object[]{this});
                } else {
                    // setModule must come before build, because the builder throws
                    // IllegalStateException when no module has been set.
                    return CheckoutDeliverAddressListAdapterComponent.builder().setModule(createModule()).build();
                }
            }

            public AddressModule createModule() {
                if (AndroidInstantRuntime.support($ipChange, "23512")) {
                    return (AddressModule) $ipChange.ipc$dispatch("23512", new Object[]{this});
                } else {
                    // The weak reference is read when the module is created, not when build runs,
                    // so the Application is whatever the reference holds at that moment.
                    return new AddressModule(applicationWeakReference.get());
                }
            }
        };
    }
}
