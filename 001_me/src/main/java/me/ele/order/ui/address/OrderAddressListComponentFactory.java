/*
 * Turns a weak activity reference into a ComponentModule whose component() and module() build the
 * address-list component and module on demand. It is registered under OrderAddressListActivity in
 * ok_component_builders. Nothing is cached: each module() call makes a new OrderAddressListModule.
 * component() builds another module and feeds it to DaggerOrderAddressListComponent's builder. The
 * activity is read from the WeakReference only when one of these methods runs.
 */
package me.ele.order.ui.address;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OrderAddressListActivity.class, module = "ok_component_builders")
public class OrderAddressListComponentFactory implements ComponentBuilder<Activity, OrderAddressListComponent, OrderAddressListModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1819265913);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39457")) {
            return (ComponentModule) ipChange.ipc$dispatch("39457", new Object[]{this, activityRef});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(262854086);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override // me.ele.component2.ComponentModule
            public Object component() {
                return buildComponent();
            }

            @Override // me.ele.component2.ComponentModule
            public Object module() {
                return buildModule();
            }

            public OrderAddressListComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39477")) {
                    return (OrderAddressListComponent) ipChange.ipc$dispatch("39477", new Object[]{this});
                }
                // The module is set before build(), which build() requires; it is a fresh
                // instance, separate from any module() has returned.
                return DaggerOrderAddressListComponent.newBuilder().module(buildModule()).build();
            }

            public OrderAddressListModule buildModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39485")) {
                    return (OrderAddressListModule) ipChange.ipc$dispatch("39485", new Object[]{this});
                }
                // A collected activity makes get() return null, and that null is passed to the
                // module constructor.
                return new OrderAddressListModule((Activity) activityRef.get());
            }
        };
    }
}
