/*
 * Registers a ComponentBuilder for OrderPindanViewHolder under the "ok_component_builders"
 * registry key. build() returns an anonymous ComponentModule that keeps the application's
 * WeakReference. module() creates a new OrderPindanModule from the referenced Application.
 * component() creates another module and passes it to OrderPindanViewHolderComponent2's builder.
 * No instance is reused between calls, so each call produces new objects.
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

@RegistryModule(classKey = OrderPindanViewHolder.class, module = "ok_component_builders")
public class OrderPindanViewBuilderModule implements ComponentBuilder<Application, OrderPindanViewHolderComponent, OrderPindanModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1023264598);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40338")) {
            return (ComponentModule) change.ipc$dispatch("40338", new Object[]{this, applicationRef});
        }
        // The captured WeakReference is read at each call. After the Application is collected,
        // get() yields null and the module is built with it.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(190233271);
                ReportUtil.addClassCallTime(-1560338112);
            }

            public OrderPindanModule createModule() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "39878")) {
                    return (OrderPindanModule) change1.ipc$dispatch("39878", new Object[]{this});
                }
                return new OrderPindanModule((Application) applicationRef.get());
            }

            @Override
            public Object module() {
                return createModule();
            }

            public OrderPindanViewHolderComponent createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39868")) {
                    return (OrderPindanViewHolderComponent) change.ipc$dispatch("39868", new Object[]{this});
                }
                // Builds a separate module for the component instead of reusing one from module().
                // Two component() calls give two components, each with its own module.
                return OrderPindanViewHolderComponent2.builder().setModule(createModule()).build();
            }

            @Override
            public Object component() {
                return createComponent();
            }
        };
    }
}
