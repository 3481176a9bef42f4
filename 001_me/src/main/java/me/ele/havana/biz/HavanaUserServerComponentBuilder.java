/*
 * Turns a weak reference to the Application into a ComponentModule whose methods create fresh
 * objects each time they are called. module() builds a HavanaUserServerModule from the Application
 * the reference holds at that moment. component() builds a DaggerHavanaUserServerComponent around
 * a separate new module. Because nothing is stored, repeated component() calls produce independent
 * components, each with its own locator. Reading applicationRef is deferred until a module is
 * actually constructed.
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
        classKey = LoginAccountManager.class,
        module = "ok_component_builders"
)
public class HavanaUserServerComponentBuilder implements ComponentBuilder<Application, HavanaUserServerComponent, HavanaUserServerModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1834613688);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55242")) {
            return (ComponentModule) ipChange.ipc$dispatch("55242", new Object[]{this, applicationRef});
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

            public HavanaUserServerComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55202")) {
                    return (HavanaUserServerComponent) ipChange.ipc$dispatch("55202", new Object[]{this});
                }
                // Builds its own module instead of sharing the one module() would return, so the
                // two never refer to the same instance.
                return DaggerHavanaUserServerComponent.builder()
                        .setModule(buildModule())
                        .build();
            }

            public HavanaUserServerModule buildModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55206")) {
                    return (HavanaUserServerModule) ipChange.ipc$dispatch("55206", new Object[]{this});
                }
                // If the Application has been collected, get() yields null and the module
                // constructor receives that null as is.
                return new HavanaUserServerModule(applicationRef.get());
            }
        };
    }
}
