/*
 * Creates, for a weakly held Application, a ComponentModule that builds the QQ login module and
 * component on demand, and is registered under QqLoginManager in "ok_component_builders". build
 * returns an anonymous ComponentModule whose module() creates a fresh QqLoginModule on each call.
 * Its component() builds a component through QQComponent's builder with yet another new module. As
 * a result, module() and component() never share a module instance, and nothing is cached between
 * calls.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = QqLoginManager.class, module = "ok_component_builders")
public class QqLoginComponentBuilder implements ComponentBuilder<Application, QqLoginComponent, QqLoginModule> {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1659598011);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule<QqLoginComponent, QqLoginModule> build(final WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24951")) {
            return new ComponentModule<QqLoginComponent, QqLoginModule>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1440820590);
                    ReportUtil.addClassCallTime(-1560338112);
                }

                @Override
                public QqLoginComponent component() {
                    return createComponent();
                }

                @Override
                public QqLoginModule module() {
                    return createModule();
                }

                public QqLoginComponent createComponent() {
                    IpChange ipChange = $ipChange;
                    // Each component() call builds a new component and a new QqLoginModule for it,
                    // so callers that need one shared component must keep the returned value.
                    return !AndroidInstantRuntime.support(ipChange, "24875") ? QQComponent.builder().setModule((createModule())).build() : (QqLoginComponent) ipChange.ipc$dispatch("24875", new Object[]{this});
                }

                public QqLoginModule createModule() {
                    IpChange ipChange = $ipChange;
                    // The weak reference is read when module() or component() runs, not when build
                    // ran, so the Application must still be reachable at that later time.
                    return !AndroidInstantRuntime.support(ipChange, "24882") ? new QqLoginModule(applicationRef.get()) : (QqLoginModule) ipChange.ipc$dispatch("24882", new Object[]{this});
                }
            };
        } else {
            return (ComponentModule) ipChange.ipc$dispatch("24951", new Object[]{this, applicationRef});
        }
    }
}
