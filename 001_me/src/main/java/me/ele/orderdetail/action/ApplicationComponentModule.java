/*
 * Builds the order-detail component graph on request: build wraps a weak reference to the
 * Application in a ComponentModule whose methods create objects lazily, each time they are called.
 * module() creates an OrderDetailModule from the referenced Application. component() builds a
 * RemindOrderRouterComponent from a fresh module, so every component() call also makes its own new
 * module instead of reusing an earlier one.
 */
package me.ele.orderdetail.action;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

/**
 * The registry annotation files this builder under the "ok_component_builders" module, keyed by
 * RemindOrderHandler.
 */
@RegistryModule(classKey = RemindOrderHandler.class, module = "ok_component_builders")
public class ApplicationComponentModule implements ComponentBuilder<Application, OrderDetailComponent, OrderDetailModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1800802664);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        // When a replacement is registered in $ipChange for this key, the call is forwarded to it
        // and the anonymous module below is never created.
        return AndroidInstantRuntime.support(ipChange, "37079") ? (ComponentModule) ipChange.ipc$dispatch("37079", new Object[]{this, weakReference}) : new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(300461349);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override // me.ele.component2.ComponentModule
            public Object component() {
                return createComponent();
            }

            public OrderDetailComponent createComponent() {
                IpChange ipChange = $ipChange;
                // createModule runs here rather than reusing a cached module, so two component()
                // calls give two components backed by two separate modules.
                return AndroidInstantRuntime.support(ipChange, "37089") ? (OrderDetailComponent) ipChange.ipc$dispatch("37089", new Object[]{this}) : RemindOrderRouterComponent.builder().setModule(createModule()).build();
            }

            @Override // me.ele.component2.ComponentModule
            public Object module() {
                return createModule();
            }

            public OrderDetailModule createModule() {
                IpChange ipChange = $ipChange;
                // If the Application referent has been cleared, get() returns null and that null
                // is passed to the OrderDetailModule constructor.
                return AndroidInstantRuntime.support(ipChange, "37092") ? (OrderDetailModule) ipChange.ipc$dispatch("37092", new Object[]{this}) : new OrderDetailModule((Application) weakReference.get());
            }
        };
    }
}
