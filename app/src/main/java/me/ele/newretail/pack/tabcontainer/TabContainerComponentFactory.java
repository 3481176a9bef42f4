/*
 * Registry builder that turns a weakly held Application into the Tab container's component and
 * module. build returns a ComponentModule whose component() creates a new
 * DaggerTabContainerComponent on each call. Its module() creates a new TabContainerModule on each
 * call. Nothing is cached, so component() and module() each produce a fresh module instance.
 */
package me.ele.newretail.pack.tabcontainer;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = TabDataRequesterImpl.class, module = "ok_component_builders")
public class TabContainerComponentFactory implements ComponentBuilder<Application, TabContainerComponent, TabContainerModule> {
    static {
        ReportUtil.addClassCallTime(-277853697);
        ReportUtil.addClassCallTime(1076985403);
    }

    private static transient IpChange $ipChange;

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange $ipChange = TabContainerComponentFactory.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "13948")) {
            return (ComponentModule) $ipChange.ipc$dispatch("13948", new Object[]{this, applicationRef});
        }

        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-729429300);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                // component() and module() have no hook check of their own; the methods they call
                // do.
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            public TabContainerComponent buildComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "13926")) {
                    return (TabContainerComponent) change.ipc$dispatch("13926", new Object[]{this});
                }

                // A separate module is created here, not the one module() would return.
                return DaggerTabContainerComponent.builder().module(buildModule()).build();
            }

            public TabContainerModule buildModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "13932")) {
                    return (TabContainerModule) change.ipc$dispatch("13932", new Object[]{this});
                }

                // The weak reference is read on every call. Once the Application is cleared, get()
                // returns null, and that null is passed to the module constructor.
                return new TabContainerModule((Application) applicationRef.get());
            }
        };
    }
}
