/*
 * Registered under the MarkerView key, build returns a ComponentModule that assembles the
 * MarkerView component on demand. Its module() makes an AccountModule from the referenced
 * Application, and its component() builds MarkerViewInjector on a module made for that call. No
 * result is cached, so repeated calls create new objects.
 */
package me.ele.order.ui.detail.map;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MarkerView.class, module = "ok_component_builders")
public class MarkerViewComponentRegistry implements ComponentBuilder<Application, MarkerViewComponent, AccountModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1348503483);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(WeakReference<Application> ref) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40779")) {
            return (ComponentModule) change.ipc$dispatch("40779", new Object[]{this, ref});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1168275064);
                ReportUtil.addClassCallTime(-1560338112);
            }

            public MarkerViewComponent buildComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40818")) {
                    return (MarkerViewComponent) change.ipc$dispatch("40818", new Object[]{this});
                }
                // Uses its own buildModule call rather than any module returned earlier by
                // module(), so the two never share an AccountModule instance.
                return MarkerViewInjector.builder().setMarkerViewModule(buildModule()).build();
            }

            @Override
            public Object component() {
                return buildComponent();
            }

            public AccountModule buildModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40825")) {
                    return (AccountModule) change.ipc$dispatch("40825", new Object[]{this});
                }
                // ref.get() runs on every call, not once.
                return new AccountModule(ref.get());
            }

            @Override
            public Object module() {
                return buildModule();
            }
        };
    }
}
