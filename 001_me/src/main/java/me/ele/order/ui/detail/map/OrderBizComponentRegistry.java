/*
 * Registered under the OrderMapController key, build returns a ComponentModule that wires the
 * order-map component. Its module() makes an OrderBizModule from the referenced Application. Its
 * component() builds MapViewControllerComponent, typed as MapComponent2, around a module made for
 * that call. Nothing is cached between calls.
 */
package me.ele.order.ui.detail.map;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OrderMapController.class, module = "ok_component_builders")
public class OrderBizComponentRegistry implements ComponentBuilder<Application, MapComponent2, OrderBizModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1346974213);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(WeakReference<Application> ref) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40852")) {
            return (ComponentModule) change.ipc$dispatch("40852", new Object[]{this, ref});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1657061432);
                ReportUtil.addClassCallTime(-1560338112);
            }

            public MapComponent2 buildComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40800")) {
                    return (MapComponent2) change.ipc$dispatch("40800", new Object[]{this});
                }
                // Builds on its own buildModule result, so the component and any module() result
                // are separate OrderBizModule instances.
                return MapViewControllerComponent.builder().setDaggerModule(buildModule()).build();

            }

            @Override
            public Object component() {
                return buildComponent();
            }

            public OrderBizModule buildModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40804")) {
                    return (OrderBizModule) change.ipc$dispatch("40804", new Object[]{this});
                }
                // Fetches the Application from the weak reference each time.
                return new OrderBizModule(ref.get());
            }

            @Override
            public Object module() {
                return buildModule();
            }
        };

    }
}
