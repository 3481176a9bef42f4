/*
 * Registers a builder under the WMGeneralUpdateEventHandler class key in the ok_component_builders
 * registry. The builder turns a weakly held Application into a ComponentModule. That module
 * produces both the Dagger module and the component on demand: component() calls module(), so
 * every component() call builds a fresh WMGeneralUpdateEventHandler_DaggerModule and a fresh
 * component around it. Nothing is cached between calls.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WMGeneralUpdateEventHandler.class, module = "ok_component_builders")
public class WMGeneralUpdateEventHandler_OKComponentBuilder
        implements ComponentBuilder<Application, WMGeneralUpdateEventHandler_DaggerComponent, WMGeneralUpdateEventHandler_DaggerModule> {
    // Hotpatch hook; when set, calls are redirected through it.
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(656691280);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ComponentModule) change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;",
                    new Object[]{this, weakReference});
        }
        // The anonymous module captures the WeakReference itself, not the Application, so it holds
        // no strong reference to the Application.
        return new ComponentModule<WMGeneralUpdateEventHandler_DaggerComponent, WMGeneralUpdateEventHandler_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public WMGeneralUpdateEventHandler_DaggerComponent component() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (WMGeneralUpdateEventHandler_DaggerComponent) change.ipc$dispatch("component.()Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralUpdateEventHandler_DaggerComponent;",
                            new Object[]{this});
                }
                // Built from a new module() result rather than a stored one, so the module inside
                // this component and one returned by a separate module() call are different
                // objects.
                return DaggerWMGeneralUpdateEventHandler_DaggerComponent.builder().wMGeneralUpdateEventHandler_DaggerModule(module()).build();
            }
            @Override
            public WMGeneralUpdateEventHandler_DaggerModule module() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (WMGeneralUpdateEventHandler_DaggerModule) change.ipc$dispatch("module.()Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralUpdateEventHandler_DaggerModule;",
                            new Object[]{this});
                }
                // The reference is read at each call. Once the Application has been collected,
                // get() yields null, and that null is what the module constructor receives.
                return new WMGeneralUpdateEventHandler_DaggerModule(weakReference.get());
            }
        };
    }
}
