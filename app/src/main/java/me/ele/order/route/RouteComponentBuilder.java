/*
 * A registered builder that creates, on demand, the route graph and its module for
 * ThirdPartyMapsHandler. build returns an anonymous ComponentModule that keeps only the weak
 * application reference. Each call to module() creates a new RouteModule from that reference, and
 * each call to component() builds a fresh graph around another new module. Every method first asks
 * AndroidInstantRuntime whether its key is supported; if so, it returns the ipc$dispatch result
 * instead of running its body.
 */
package me.ele.order.route;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = ThirdPartyMapsHandler.class)
public class RouteComponentBuilder implements ComponentBuilder<Application, RouteComponent, RouteModule> {
    private static transient IpChange $ipChange;

    static {
        // Reports class initialization to ReportUtil once, when the class loads.
        ReportUtil.addClassCallTime(-62269762);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39410")) {
            return (ComponentModule) ipChange.ipc$dispatch("39410", new Object[]{this, applicationRef});
        }
        // The anonymous class captures applicationRef, so the application is read only when a
        // module is created, not when build runs.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(288302027);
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

            public RouteComponent createComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39382")) {
                    return (RouteComponent) ipChange.ipc$dispatch("39382", new Object[]{this});
                }
                // A new module is created here rather than reusing one from module(), so
                // component() and module() never share a RouteModule instance.
                return MapRouteComponent.builder().setThirdPartyMapRouteModule(createModule()).build();
            }

            public RouteModule createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39386")) {
                    return (RouteModule) ipChange.ipc$dispatch("39386", new Object[]{this});
                }
                // If the weak reference has been cleared, get() returns null and the module
                // receives a null application.
                return new RouteModule((Application) applicationRef.get());
            }
        };
    }
}
