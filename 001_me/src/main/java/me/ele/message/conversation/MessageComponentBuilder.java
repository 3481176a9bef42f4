/*
 * Registers a builder that, given a weak reference to the Application, returns a ComponentModule.
 * Its module() creates a ServiceModule for that Application, and its component() builds an
 * expPresenter through DaggerMessageCenterPresenterComponent's builder, passing in a
 * ServiceModule. Nothing is cached: component() calls createModule() itself, so each call to
 * either method makes a new ServiceModule.
 */
package me.ele.message.conversation;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MessagePresenter.class, module = "ok_component_builders")
public class MessageComponentBuilder implements ComponentBuilder<Application, expPresenter, ServiceModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1385052918);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange change = $ipChange;
        // When the installed IpChange supports this method key, the call and its arguments go to
        // ipc$dispatch and that result is returned instead of running the body; every method here
        // that has this guard behaves the same way.
        if (AndroidInstantRuntime.support(change, "46217")) {
            return (ComponentModule) change.ipc$dispatch("46217", new Object[]{this, weakReference});
        }
        // The anonymous module captures weakReference rather than the Application, so this object
        // keeps no strong reference to it; the Application is read only when createModule runs.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-404006397);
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

            public expPresenter createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "46244")) {
                    return (expPresenter) change.ipc$dispatch("46244", new Object[]{this});
                }
                return DaggerMessageCenterPresenterComponent.builder().initialize(createModule()).build();
            }

            public ServiceModule createModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "46248")) {
                    return (ServiceModule) change.ipc$dispatch("46248", new Object[]{this});
                }
                // If the Application has already been collected, get() yields null and the
                // ServiceModule is constructed with null.
                return new ServiceModule((Application) weakReference.get());
            }
        };
    }
}
