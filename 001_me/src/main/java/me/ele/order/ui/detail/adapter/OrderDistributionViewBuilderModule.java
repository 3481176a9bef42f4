/*
 * Registers a ComponentBuilder for OrderDistributionViewHolder under the "ok_component_builders"
 * registry key. build() returns an anonymous ComponentModule that captures the application's
 * WeakReference. module() creates a new OrderDistributionModule from it. component() creates
 * another new module and passes it to OrderDistributionViewHolderComponent2's builder. Nothing is
 * kept between calls, so every call yields fresh instances.
 */
package me.ele.order.ui.detail.adapter;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OrderDistributionViewHolder.class, module = "ok_component_builders")
public class OrderDistributionViewBuilderModule implements ComponentBuilder<Application, OrderDistributionViewHolderComponent, OrderDistributionModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(391398018);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39909")) {
            return (ComponentModule) change.ipc$dispatch("39909", new Object[]{this, applicationRef});
        }
        // The WeakReference is read on each call, not at build time. If the Application has been
        // collected, the module is constructed with null.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1823625585);
                ReportUtil.addClassCallTime(-1560338112);
            }

            public OrderDistributionModule createModule() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "39936")) {
                    return (OrderDistributionModule) change1.ipc$dispatch("39936", new Object[]{this});
                }
                return new OrderDistributionModule(applicationRef.get());
            }

            @Override
            public Object module() {
                return createModule();
            }

            public OrderDistributionViewHolderComponent createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39932")) {
                    return (OrderDistributionViewHolderComponent) change.ipc$dispatch("39932", new Object[]{this});
                }
                // Calls createModule again instead of reusing a module from module(), so the
                // component gets its own module instance.
                return OrderDistributionViewHolderComponent2.builder().setModule(createModule()).build();
            }

            @Override
            public Object component() {
                return createComponent();
            }
        };
    }
}
