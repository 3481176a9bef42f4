/*
 * Registers, under the OrderAddressView key, a builder that turns a weak reference to the
 * Application into a ComponentModule. module() creates an OrderAddressViewModule from the
 * application held at call time. component() builds an OrderAddressViewComponent2 around another
 * new module. Each call builds new objects; nothing is cached.
 */
package me.ele.order.ui.modify;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OrderAddressView.class, module = "ok_component_builders")
public class OrderAddressComponentBuilder implements ComponentBuilder<Application, OrderAddressViewComponent, OrderAddressViewModule> {

    static {
        ReportUtil.addClassCallTime(1153638923);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        // When $ipChange supports this key, the whole body is skipped and the dispatched result is
        // returned instead.
        if (AndroidInstantRuntime.support($ipChange, "41498")) {
            return (ComponentModule) $ipChange.ipc$dispatch("41498", new Object[]{this, applicationRef});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(545443800);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            public OrderAddressViewComponent buildComponent() {
                if (AndroidInstantRuntime.support($ipChange, "41439")) {
                    return (OrderAddressViewComponent) $ipChange.ipc$dispatch("41439", new Object[]{this});
                }
                // The component gets its own module from buildModule(), not the one that module()
                // returns.
                return OrderAddressViewComponent2.builder().module(buildModule()).build();
            }

            public OrderAddressViewModule buildModule() {
                if (AndroidInstantRuntime.support($ipChange, "41445")) {
                    return (OrderAddressViewModule) $ipChange.ipc$dispatch("41445", new Object[]{this});
                }
                // applicationRef.get() is null if the reference has been cleared, and the null
                // goes to the module constructor unchecked.
                return new OrderAddressViewModule(applicationRef.get());
            }
        };
    }

    private static transient IpChange $ipChange;
}
