/*
 * Registers, under key PackActivity.class in the "ok_component_builders" module, a builder that
 * turns a weak Activity reference into a ComponentModule. The returned object offers module(),
 * which wraps the referenced Activity in a new PackActivityModule2, and component(), which builds
 * a DaggerPackActivityComponent around another freshly made module. Each call creates new objects,
 * so component() and module() never share an instance.
 */
package me.ele.newretail.pack.ui.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = PackActivity.class, module = "ok_component_builders")
public class PackComponentRegistryModule implements ComponentBuilder<Activity, PackActivityComponent2, PackActivityModule2> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-763629686);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> reference) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14092")) {
            return (ComponentModule) ipChange.ipc$dispatch("14092", new Object[]{this, reference});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(591280535);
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

            public PackActivityComponent2 createComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14131")) {
                    return (PackActivityComponent2) ipChange.ipc$dispatch("14131", new Object[]{this});
                }
                // Calls createModule() again instead of reusing the result of module(), so the
                // component gets its own separate PackActivityModule2.
                return DaggerPackActivityComponent.builder().setModule(createModule()).build();
            }

            public PackActivityModule2 createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14147")) {
                    return (PackActivityModule2) ipChange.ipc$dispatch("14147", new Object[]{this});
                }
                // If the Activity has already been collected, reference.get() returns null and
                // that null is what the PackActivityModule2 constructor receives.
                return new PackActivityModule2(reference.get());
            }
        };
    }
}
