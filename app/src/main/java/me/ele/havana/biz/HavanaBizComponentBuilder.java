/*
 * Produces, for a weakly held Application, a ComponentModule whose two methods build a
 * HavanaBizModule and a HavanaBizComponent on demand. Nothing is created in build itself. Each
 * component() or module() call creates new objects, and component() builds its own new module for
 * the Dagger builder. The Application is read from the weak reference only at that later moment.
 */
package me.ele.havana.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(
        classKey = UserServiceImpl.class,
        module = "ok_component_builders"
)
public class HavanaBizComponentBuilder implements ComponentBuilder<Application, HavanaBizComponent, HavanaBizModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(544653161);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55256")) {
            return (ComponentModule) ipChange.ipc$dispatch("55256", new Object[]{this, applicationRef});
        }
        return new ComponentModule() {
            @Override
            public Object component() {
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            public HavanaBizComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55243")) {
                    return (HavanaBizComponent) ipChange.ipc$dispatch("55243", new Object[]{this});
                }
                // setModule throws NullPointerException on a null module and build throws
                // IllegalStateException without one; passing the result of buildModule, which is
                // always a new object, avoids both.
                return DaggerHavanaBizComponent.builder()
                        .setModule(buildModule())
                        .build();
            }

            public HavanaBizModule buildModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55246")) {
                    return (HavanaBizModule) ipChange.ipc$dispatch("55246", new Object[]{this});
                }
                // applicationRef.get() returns null once the Application has been collected, and
                // that null is then passed on to the module constructor.
                return new HavanaBizModule(applicationRef.get());
            }
        };
    }
}
