/*
 * Registers, under the InsertRecommendCardAction key, a builder whose ComponentModule makes the
 * module and the component on demand from a weakly held Application. build only captures the
 * reference. Each call to module() or component() constructs new objects, and component() makes
 * its own module rather than reusing one returned by module(). Each method can be routed to
 * $ipChange.ipc$dispatch instead of its own body.
 */
package me.ele.newretail.mist.action;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = InsertRecommendCardAction.class)
public class InsertRecommendCardComponentBuilder implements ComponentBuilder<Application, InsertRecommendCardComponent, InsertRecommendCardModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1279846105);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> reference) {
        if (!AndroidInstantRuntime.support($ipChange, "16925")) {
            // The Application is read from the weak reference only when buildModule runs, so the
            // returned object does not keep the Application alive.
            return new ComponentModule() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1571461414);
                    ReportUtil.addClassCallTime(-1560338112);
                }

                public InsertRecommendCardComponent buildComponent() {
                    if (!AndroidInstantRuntime.support($ipChange, "16958")) {
                        // Every component gets a newly built module, so it never uses the instance
                        // that module() returned.
                        return DaggerRecommendCardInsertActionComponent.builder().recommendCardInsertActionModule(buildModule()).build();
                    }
                    return (InsertRecommendCardComponent) $ipChange.ipc$dispatch("16958", new Object[]{this});
                }

                public InsertRecommendCardModule buildModule() {
                    if (!AndroidInstantRuntime.support($ipChange, "16963")) {
                        // If the Application has been collected, reference.get() yields null, and
                        // that null is passed to the module constructor.
                        return new InsertRecommendCardModule((Application) reference.get());
                    }
                    return (InsertRecommendCardModule) $ipChange.ipc$dispatch("16963", new Object[]{this});
                }

                @Override
                public Object module() {
                    return buildModule();
                }

                @Override
                public Object component() {
                    return buildComponent();
                }
            };
        }
        return (ComponentModule) $ipChange.ipc$dispatch("16925", new Object[]{this, reference});
    }
}
