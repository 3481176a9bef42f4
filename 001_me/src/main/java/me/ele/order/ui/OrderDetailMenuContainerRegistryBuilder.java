/*
 * Registers a builder, keyed by OrderDetailMenuContainer under ok_component_builders, that turns a
 * weak reference to the Application into a ComponentModule. That object creates the module from
 * the referenced Application and builds the component by passing a module to the component
 * builder. Nothing is cached, so each call to component or module produces new instances.
 */
package me.ele.order.ui;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(
  classKey = OrderDetailMenuContainer.class,
  module = "ok_component_builders"
)
public class OrderDetailMenuContainerRegistryBuilder implements ComponentBuilder<Application, OrderDetailMenuContainerComponent, OrderDetailMenuContainerModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1302531044);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39430")) {
            return (ComponentModule) ipChange.ipc$dispatch("39430", new Object[]{this, applicationRef});
        }
        // The anonymous class captures applicationRef, so the Application is read only when a
        // module is built.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1896851313);
                ReportUtil.addClassCallTime(-1560338112);
            }

            public OrderDetailMenuContainerComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41709")) {
                    return (OrderDetailMenuContainerComponent) ipChange.ipc$dispatch("41709", new Object[]{this});
                }
                // The module used here is a new one, not the object that module() returns, so the
                // two calls never share a module.
                return DaggerOrderDetailMenuContainerComponent.newBuilder().setModule(this.buildModule()).build();
            }

            @Override
            public Object component() {
                // Each call builds a whole new component and module.
                return this.buildComponent();
            }

            @Override
            public Object module() {
                return this.buildModule();
            }

            public OrderDetailMenuContainerModule buildModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41716")) {
                    return (OrderDetailMenuContainerModule) ipChange.ipc$dispatch("41716", new Object[]{this});
                }
                // The weak reference is read on each call, so the result depends on what it holds
                // at that moment.
                return new OrderDetailMenuContainerModule((Application) applicationRef.get());
            }
        };
    }
}
