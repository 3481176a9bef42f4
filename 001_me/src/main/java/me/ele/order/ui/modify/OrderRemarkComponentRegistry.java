/*
 * Registers a ComponentBuilder under OrderRemarkView.class in the ok_component_builders registry
 * module. The builder turns a weakly held Application into a ComponentModule. The returned
 * anonymous object builds on demand and caches nothing. module() creates a new
 * OrderRemarkViewModule on every call, and component() builds a new OrderRemarkViewComponent2
 * around yet another new module.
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

@RegistryModule(classKey = OrderRemarkView.class, module = "ok_component_builders")
public class OrderRemarkComponentRegistry implements ComponentBuilder<Application,
        OrderRemarkViewComponent,
        OrderRemarkViewModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(475309513);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> ref) {
        if (AndroidInstantRuntime.support($ipChange, "41655")) {
            return (ComponentModule) $ipChange.ipc$dispatch("41655", new Object[]{this, ref});
        } else {
            return new ComponentModule<OrderRemarkViewComponent, OrderRemarkViewModule>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1505909782);
                    ReportUtil.addClassCallTime(-1560338112);
                }

                @Override
                public OrderRemarkViewComponent component() {
                    return buildComponent();
                }

                @Override
                public OrderRemarkViewModule module() {
                    return buildModule();
                }

                // component() and module() never share a module, because buildComponent calls
                // buildModule itself. The module inside the component is therefore never the
                // instance that module() returned.
                public OrderRemarkViewComponent buildComponent() {
                    if (AndroidInstantRuntime.support($ipChange, "41507")) {
                        return (OrderRemarkViewComponent) $ipChange
                                .ipc$dispatch("41507", new Object[]{this});
                    } else {
                        // Goes through the builder, so the builder's null check and missing-module
                        // check both apply.
                        return OrderRemarkViewComponent2.builder().module(buildModule()).build();
                    }
                }

                public OrderRemarkViewModule buildModule() {
                    if (AndroidInstantRuntime.support($ipChange, "41525")) {
                        return (OrderRemarkViewModule) $ipChange
                                .ipc$dispatch("41525", new Object[]{this});
                    } else {
                        // WeakReference.get returns null once the Application is no longer
                        // strongly reachable, and in that case the module constructor receives
                        // null.
                        return new OrderRemarkViewModule(ref.get());
                    }
                }
            };
        }
    }
}
