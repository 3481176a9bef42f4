/*
 * Registers a builder under the RemarksActivity2 class key in the ok_component_builders registry;
 * it turns a weakly held Activity into a ComponentModule. The returned anonymous object builds the
 * module from that Activity and passes it to a new Dagger component. Because component() calls
 * module() itself, each component() call creates a fresh module and a fresh component.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = RemarksActivity2.class, module = "ok_component_builders")
public class RemarksActivity2_OKComponentBuilder implements ComponentBuilder<Activity, RemarksActivity2_DaggerComponent, RemarksActivity2_DaggerModule> {
    // Set by the hot-patch runtime; when non-null, calls are routed to the patch.
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(771598634);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> component) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (ComponentModule) ipChange.ipc$dispatch("829edd86", new Object[]{this, component});
        }
        // The anonymous ComponentModule captures the WeakReference, not the Activity, so holding
        // this object does not keep the Activity strongly reachable.
        return new ComponentModule<RemarksActivity2_DaggerComponent, RemarksActivity2_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public RemarksActivity2_DaggerComponent component() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    return (RemarksActivity2_DaggerComponent) ipChange.ipc$dispatch("c9fe913e", new Object[]{this});
                }
                return DaggerRemarksActivity2_DaggerComponent.builder()
                        .remarksActivity2_DaggerModule(module())
                        .build();
            }

            @Override
            public RemarksActivity2_DaggerModule module() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    return (RemarksActivity2_DaggerModule) ipChange.ipc$dispatch("9605675e", new Object[]{this});
                }
                // component.get() returns null once the referent has been cleared, and that null
                // is passed unchanged to the module constructor and on to OKProvider.ofActivity.
                return new RemarksActivity2_DaggerModule((Activity) component.get());
            }
        };
    }
}
