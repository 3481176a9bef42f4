/*
 * Registered as the component builder for AddressAwareController, it turns a weak reference to the
 * Application into a ComponentModule. Each component() or module() call on that ComponentModule
 * constructs new objects on demand. component() builds a LocationComponentImpl around its own
 * freshly created LocationModule, so repeated calls, or a separate module() call, never share a
 * module or container with an earlier component.
 */
package me.ele.newretail.common;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = AddressAwareController.class)
public class LocationComponentProvider implements ComponentBuilder<Application, LocationComponent,
        LocationModule> {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-652166351);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange $ipChange = LocationComponentProvider.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "19766")) {
            return ((ComponentModule) $ipChange.ipc$dispatch("19766", new Object[]{this, applicationRef}));
        }

        return new ComponentModule() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public LocationComponent createComponent() {
                IpChange $ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "19747")) {
                    return ((LocationComponent) $ipChange.ipc$dispatch("19747", new Object[]{this}));
                }
                // Each call creates a new LocationModule, and with it a new OKProvider container,
                // before building a new component.
                return LocationComponentImpl.builder().setLocationModule(createModule()).build();
            }

            public LocationModule createModule() {
                IpChange $ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "19757")) {
                    return ((LocationModule) $ipChange.ipc$dispatch("19757", new Object[]{this}));
                }
                // The weak reference is read only here, at creation time; if the Application has
                // been collected, get() returns null and that null is passed to the LocationModule
                // constructor.
                return new LocationModule(applicationRef.get());
            }

            static {
                ReportUtil.addClassCallTime(333363070);
                ReportUtil.addClassCallTime(-1560338112);
            }
        };
    }

}
