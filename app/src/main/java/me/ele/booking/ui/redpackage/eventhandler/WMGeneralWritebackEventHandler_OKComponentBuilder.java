/*
 * Registers a builder under the WMGeneralWritebackEventHandler class key in the
 * ok_component_builders registry. The builder wraps a weakly held Application in a
 * ComponentModule. That module creates its Dagger module and component on demand. component() goes
 * through module(), so each component() call yields a new
 * WMGeneralWritebackEventHandler_DaggerModule plus a new component built on it, and neither is
 * cached.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WMGeneralWritebackEventHandler.class, module = "ok_component_builders")
public class WMGeneralWritebackEventHandler_OKComponentBuilder
        implements ComponentBuilder<Application, WMGeneralWritebackEventHandler_DaggerComponent, WMGeneralWritebackEventHandler_DaggerModule> {
    // Hotpatch hook; when set, calls are redirected through it.
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-640186413);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ComponentModule) change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;",
                    new Object[]{this, weakReference});
        }
        // Only the WeakReference is captured, so the returned module does not keep the Application
        // strongly reachable.
        return new ComponentModule<WMGeneralWritebackEventHandler_DaggerComponent, WMGeneralWritebackEventHandler_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public WMGeneralWritebackEventHandler_DaggerComponent component() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (WMGeneralWritebackEventHandler_DaggerComponent) change.ipc$dispatch("component.()Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralWritebackEventHandler_DaggerComponent;",
                            new Object[]{this});
                }
                // A fresh module() result feeds each component, so the module held by this
                // component differs from one obtained by calling module() on its own.
                return DaggerWMGeneralWritebackEventHandler_DaggerComponent.builder().wMGeneralWritebackEventHandler_DaggerModule(module()).build();
            }
            @Override
            public WMGeneralWritebackEventHandler_DaggerModule module() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (WMGeneralWritebackEventHandler_DaggerModule) change.ipc$dispatch("module.()Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralWritebackEventHandler_DaggerModule;",
                            new Object[]{this});
                }
                // The Application is fetched at each call. After it has been collected, get()
                // returns null, and the module constructor is handed that null.
                return new WMGeneralWritebackEventHandler_DaggerModule(weakReference.get());
            }
        };
    }
}
