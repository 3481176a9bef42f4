/*
 * Registered builder that turns a weakly held Application into a ComponentModule. module() creates
 * a new TabModule from the referenced application, and component() builds a DaggerTabComponent
 * around another freshly created TabModule. Nothing is cached, so each call to either method makes
 * new objects.
 */
package me.ele.newretail.pack.ui.tab;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = TabContainerManager.class, module = "ok_component_builders")
public class TabComponentFactory implements ComponentBuilder<Application, TabComponent, TabModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-868125109);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        // The anonymous ComponentModule keeps only the WeakReference, so the Application is looked
        // up each time a module is created.
        return AndroidInstantRuntime.support(ipChange, "14517") ? (ComponentModule) ipChange.ipc$dispatch("14517", new Object[]{this, weakReference}) : new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1044573160);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override // me.ele.component2.ComponentModule
            public Object component() {
                return createComponent();
            }

            @Override // me.ele.component2.ComponentModule
            public Object module() {
                return createModule();
            }

            public TabComponent createComponent() {
                IpChange ipChange = $ipChange;
                // setModule receives a new module here, not the one module() returns, so the
                // component and a module() caller hold separate TabModule instances.
                return AndroidInstantRuntime.support(ipChange, "14531") ? (TabComponent) ipChange.ipc$dispatch("14531", new Object[]{this}) : DaggerTabComponent.builder().setModule(createModule()).build();
            }

            public TabModule createModule() {
                IpChange ipChange = $ipChange;
                // If the referenced Application has been garbage collected, get() yields null and
                // TabModule is constructed with null.
                return AndroidInstantRuntime.support(ipChange, "14540") ? (TabModule) ipChange.ipc$dispatch("14540", new Object[]{this}) : new TabModule((Application) weakReference.get());
            }
        };
    }
}
