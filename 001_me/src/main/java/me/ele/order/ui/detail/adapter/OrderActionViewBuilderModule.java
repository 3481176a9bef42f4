/*
 * Registers a ComponentBuilder for OrderActionView under the "ok_component_builders" registry key.
 * build() returns an anonymous ComponentModule. Its module() and component() each create a fresh
 * OrderModule from whatever the WeakReference currently holds, and component() passes its own new
 * module to OrderActionViewComponent's builder. Nothing is cached, so two calls give two separate
 * modules or components.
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

@RegistryModule(classKey = OrderActionView.class, module = "ok_component_builders")
public class OrderActionViewBuilderModule implements ComponentBuilder<Application, OrderActionComponent, OrderModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-403731940);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39866")) {
            return (ComponentModule) change.ipc$dispatch("39866", new Object[]{this, applicationRef});
        }
        // The anonymous class captures applicationRef and reads it on every call. If the
        // Application has been garbage-collected, get() returns null and OrderModule receives
        // null.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1439336535);
                ReportUtil.addClassCallTime(-1560338112);
            }

            public OrderModule createModule() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "40408")) {
                    return (OrderModule) change1.ipc$dispatch("40408", new Object[]{this});
                }
                return new OrderModule(applicationRef.get());
            }

            @Override
            public Object module() {
                return createModule();
            }

            public OrderActionComponent createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40405")) {
                    return (OrderActionComponent) change.ipc$dispatch("40405", new Object[]{this});
                }
                // Builds its own OrderModule instead of reusing one returned by module(). The
                // component and any module handed out earlier are therefore different instances.
                return OrderActionViewComponent.builder().setModule(createModule()).build();
            }

            @Override
            public Object component() {
                return createComponent();
            }
        };
    }
}
