/*
 * Registered under OrderActionHandler in "ok_component_builders", build turns a weak reference to
 * the Application into a ComponentModule. Its module() returns a new OrderDetailModule, and its
 * component() builds an OrderActionComponent2 through DaggerOrderActionHandlerComponent over
 * another new OrderDetailModule. The Application is read from the reference only when one of those
 * two methods runs.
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

@RegistryModule(classKey = OrderActionHandler.class, module = "ok_component_builders")
public class OrderDetailComponentBuilder implements ComponentBuilder<Application, OrderActionComponent2, OrderDetailModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1532825721);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> appRef) {
        IpChange change = $ipChange;
        // When $ipChange handles key "39987", build returns the dispatched ComponentModule and the
        // anonymous one below is never created.
        if (AndroidInstantRuntime.support(change, "39987")) {
            return (ComponentModule) change.ipc$dispatch("39987", new Object[]{this, appRef});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(128265812);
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

            public OrderActionComponent2 createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39919")) {
                    return (OrderActionComponent2) change.ipc$dispatch("39919", new Object[]{this});
                }
                // createModule is called again here, so the component gets its own
                // OrderDetailModule, separate from the one returned by module().
                return DaggerOrderActionHandlerComponent.builder().setModule(this.createModule()).build();
            }

            public OrderDetailModule createModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39923")) {
                    return (OrderDetailModule) change.ipc$dispatch("39923", new Object[]{this});
                }
                // appRef.get() returns null once the Application has been cleared, and that null
                // is passed straight to the OrderDetailModule constructor.
                return new OrderDetailModule(appRef.get());
            }
        };
    }
}
