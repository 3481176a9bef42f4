/*
 * Registers a builder under the "ok_component_builders" module, keyed by
 * GetInsertCardRequestParamsAction, that turns a weak Application reference into a
 * ComponentModule. The returned module builds pieces on demand. component() wraps a new
 * InsertCardActionModule in a Dagger InsertCardActionComponent, and module() returns a separate
 * new InsertCardActionModule. Nothing is cached, so each call yields fresh objects, and each reads
 * the Application from the weak reference at that moment.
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

@RegistryModule(module = "ok_component_builders",
        classKey = GetInsertCardRequestParamsAction.class)
public class ComponentRegistryModule
        implements ComponentBuilder<Application, InsertCardActionComponent, InsertCardActionModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1919645215);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> appRef) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports support for this method id on the current $ipChange,
        // the call is handed to ipc$dispatch and its result is returned in place of the body
        // below.
        if (AndroidInstantRuntime.support(ipChange, "16791")) {
            return (ComponentModule) ipChange.ipc$dispatch("16791", new Object[]{this, appRef});
        }

        // The anonymous module captures appRef, so the Application is looked up only when a
        // component or module is built, not when build returns.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2056884500);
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

            public InsertCardActionComponent createComponent() {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "16900")) {
                    return (InsertCardActionComponent) ipChange1.ipc$dispatch("16900", new Object[]{this});
                }

                // createModule() is called here again, so the component gets its own module,
                // distinct from any one returned by module().
                return DaggerInsertCardActionComponent.builder()
                        .insertCardActionModule(createModule())
                        .build();
            }

            public InsertCardActionModule createModule() {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "16914")) {
                    return (InsertCardActionModule) ipChange1.ipc$dispatch("16914", new Object[]{this});
                }

                // Once the Application has been collected, appRef.get() returns null, and the
                // module is constructed with that null.
                return new InsertCardActionModule(appRef.get());
            }
        };
    }
}
