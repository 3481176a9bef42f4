/*
 * Supplies a builder that turns a weakly held Application into a MapViewComponent and its
 * ServiceModule. build only returns an anonymous ComponentModule, and the Application is read from
 * the weak reference each time buildModule runs. buildComponent passes a fresh ServiceModule to
 * MapViewProviderComponent's builder. The class is registered under the same MapViewPool class key
 * as MapViewComponent, but in the builders group.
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

@RegistryModule(classKey = MapViewPool.class, module = "ok_component_builders")
public class MapViewComponentRegistry implements ComponentBuilder<Application, MapViewComponent, ServiceModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-917165818);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(WeakReference<Application> ref) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40777")) {
            return (ComponentModule) change.ipc$dispatch("40777", new Object[]{this, ref});
        }
        // Nothing is cached, so each component() or module() call builds a new instance, and the
        // component never shares the module returned by module().
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-928054253);
                ReportUtil.addClassCallTime(-1560338112);
            }

            public MapViewComponent buildComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40729")) {
                    return (MapViewComponent) change.ipc$dispatch("40729", new Object[]{this});
                }
                return MapViewProviderComponent.builder().setDaggerModule(buildModule()).build();
            }

            @Override
            public Object component() {
                return buildComponent();
            }

            public ServiceModule buildModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40742")) {
                    return (ServiceModule) change.ipc$dispatch("40742", new Object[]{this});
                }
                // If the Application has been collected by this point, ref.get() yields null, and
                // that null is what ServiceModule receives.
                return new ServiceModule(ref.get());
            }

            @Override
            public Object module() {
                return buildModule();
            }
        };
    }
}
