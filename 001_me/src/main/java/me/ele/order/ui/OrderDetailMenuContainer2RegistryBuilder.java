/*
 * Registers a builder, keyed by OrderDetailMenuContainer2 under ok_component_builders, that turns
 * a weak reference to the Application into a ComponentModule. That object creates the module from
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
  classKey = OrderDetailMenuContainer2.class,
  module = "ok_component_builders"
)
public class OrderDetailMenuContainer2RegistryBuilder implements ComponentBuilder<Application, OrderDetailMenuContainer2Component, OrderDetailMenuContainer2Module> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1628668156);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41691")) {
            return (ComponentModule) ipChange.ipc$dispatch("41691", new Object[]{this, applicationRef});
        }
        // The anonymous class captures applicationRef, so the Application is read only when a
        // module is built.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1782003337);
                ReportUtil.addClassCallTime(-1560338112);
            }

            public OrderDetailMenuContainer2Component buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41727")) {
                    return (OrderDetailMenuContainer2Component) ipChange.ipc$dispatch("41727", new Object[]{this});
                }
                // The module used here is a new one, not the object that module() returns, so the
                // two calls never share a module.
                return DaggerOrderDetailMenuContainer2Component.newBuilder().setModule(this.buildModule()).build();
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

            public OrderDetailMenuContainer2Module buildModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41732")) {
                    return (OrderDetailMenuContainer2Module) ipChange.ipc$dispatch("41732", new Object[]{this});
                }
                // The weak reference is read on each call, so the result depends on what it holds
                // at that moment.
                return new OrderDetailMenuContainer2Module((Application) applicationRef.get());
            }
        };
    }
}
