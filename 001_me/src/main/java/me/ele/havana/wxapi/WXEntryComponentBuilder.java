/*
 * Turns a weak reference to an Activity into a ComponentModule whose methods build a
 * WXEntryComponent or a bare WXEntryModule on demand, with registration keyed to WXEntryActivity.
 */
package me.ele.havana.wxapi;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WXEntryActivity.class, module = "ok_component_builders")
public class WXEntryComponentBuilder implements ComponentBuilder<Activity, WXEntryComponent, WXEntryModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1394025217);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55267")) {
            return (ComponentModule) change.ipc$dispatch("55267", new Object[]{this, activityRef});
        }
        // Nothing is cached: each component() or module() call creates a new WXEntryModule, so the
        // module returned by module() is not the one wired into component().
        return new ComponentModule() {
            @Override
            public WXEntryComponent component() {
                return buildComponent();
            }

            @Override
            public WXEntryModule module() {
                return buildModule();
            }

            public WXEntryComponent buildComponent() {
                return WXEntryComponentImpl.builder().setModule(buildModule()).build();
            }

            public WXEntryModule buildModule() {
                // The reference is read only when the module is built; once the activity has been
                // collected, get() yields null and the module is built with null.
                return new WXEntryModule(activityRef.get());
            }
        };
    }
}
