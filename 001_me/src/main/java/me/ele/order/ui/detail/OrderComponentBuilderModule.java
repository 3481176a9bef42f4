/*
 * Builds, for NormalNoticeView, a ComponentModule that pairs a TakeMealModule made from the
 * Application with a Dagger NormalNoticeComponent built on its own TakeMealModule. The registry
 * annotation files this builder under the NormalNoticeView class key in the ok_component_builders
 * group. The Application is reached only through the WeakReference passed to build, and it is read
 * each time a module is created.
 */
package me.ele.order.ui.detail;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = NormalNoticeView.class, module = "ok_component_builders")
public class OrderComponentBuilderModule implements ComponentBuilder<Application, NormalNoticeComponent, TakeMealModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-873971671);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41316")) {
            return (ComponentModule) change.ipc$dispatch("41316", new Object[]{this, weakReference});
        }
        // component() and module() each create a new object per call, so the TakeMealModule inside
        // a component is a separate instance from any returned by module().
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1926815350);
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

            public NormalNoticeComponent createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41297")) {
                    return (NormalNoticeComponent) change.ipc$dispatch("41297", new Object[]{this});
                }
                return DaggerNormalNoticeViewComponent.newBuilder().setModule(createModule()).build();
            }

            public TakeMealModule createModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41302")) {
                    return (TakeMealModule) change.ipc$dispatch("41302", new Object[]{this});
                }
                // weakReference.get() returns null once the Application has been collected, and
                // that null is passed to TakeMealModule as is.
                return new TakeMealModule((Application) weakReference.get());
            }
        };
    }
}
