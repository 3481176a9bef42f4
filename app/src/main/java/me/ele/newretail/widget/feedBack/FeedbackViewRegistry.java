/*
 * Registered with FeedbackView as its key, this component builder turns a weakly held Application
 * into a ComponentModule. Its module() creates a FeedbackViewModule for that Application. Its
 * component() builds a DaggerFeedbackViewComponent around a further module of the same kind.
 * Neither method caches anything, so the module returned by module() is a different object from
 * the one inside the component.
 */
package me.ele.newretail.widget.feedBack;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = FeedbackView.class, module = "ok_component_builders")
public class FeedbackViewRegistry implements ComponentBuilder<Application, FeedbackViewComponent, FeedbackViewModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1669750140);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> weakReference) {
        if (AndroidInstantRuntime.support($ipChange, "19097")) {
            return (ComponentModule) $ipChange.ipc$dispatch("19097", new Object[]{this, weakReference});
        }
        // The anonymous module keeps the WeakReference rather than the Application and resolves it
        // only when a module is created.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1687882999);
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

            public FeedbackViewComponent createComponent() {
                if (AndroidInstantRuntime.support($ipChange, "19148")) {
                    return (FeedbackViewComponent) $ipChange.ipc$dispatch("19148", new Object[]{this});
                }
                return DaggerFeedbackViewComponent.newBuilder().feedbackViewModule(createModule()).build();
            }

            public FeedbackViewModule createModule() {
                if (AndroidInstantRuntime.support($ipChange, "19153")) {
                    return (FeedbackViewModule) $ipChange.ipc$dispatch("19153", new Object[]{this});
                }
                // If the Application has been garbage-collected, get() returns null, and that null
                // is passed to the FeedbackViewModule constructor.
                return new FeedbackViewModule((Application) weakReference.get());
            }
        };
    }
}
