/*
 * Registered under AdEntranceView in the ok_component_builders registry, build wraps a weak
 * Application reference in a ComponentModule. That object's module is an AccountModule, and its
 * component is typed PopsSwitchComponent and built by DaggerAdEntranceComponent. Every module()
 * call creates a new AccountModule. component() creates a separate module of its own and builds
 * the component around it.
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

@RegistryModule(classKey = AdEntranceView.class, module = "ok_component_builders")
public class CancelOrderComponentBuilderRegistry implements ComponentBuilder<Application, PopsSwitchComponent, AccountModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-245461159);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39604")) {
            return (ComponentModule) change.ipc$dispatch("39604", new Object[]{this, applicationRef});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(335028646);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                // Both overrides delegate to the named methods, which carry the hook checks.
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public PopsSwitchComponent createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39578")) {
                    return (PopsSwitchComponent) change.ipc$dispatch("39578", new Object[]{this});
                }
                // The builder receives a module made just for this component, distinct from any
                // module already returned by module().
                return DaggerAdEntranceComponent.builder().setModule(createModule()).build();
            }

            public AccountModule createModule() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "39596")) {
                    return (AccountModule) change1.ipc$dispatch("39596", new Object[]{this});
                }
                // If the Application has been collected, the weak reference yields null, and that
                // null goes to the AccountModule constructor.
                return new AccountModule((Application) applicationRef.get());
            }
        };
    }
}
