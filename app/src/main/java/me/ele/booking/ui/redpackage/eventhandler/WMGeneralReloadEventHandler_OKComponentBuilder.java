/*
 * Supplies a ComponentModule for WMGeneralReloadEventHandler that creates its Dagger module and
 * component lazily. build keeps only the WeakReference to the Application. On the returned object,
 * component() calls module() and passes the new module into the generated component builder, so
 * each call gives a separate module and component. module() dereferences the WeakReference on
 * every call rather than holding the Application.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

/**
 * The annotation keys this builder by the handler class within the ok_component_builders group.
 */
@RegistryModule(classKey = WMGeneralReloadEventHandler.class, module = "ok_component_builders")
public class WMGeneralReloadEventHandler_OKComponentBuilder implements ComponentBuilder<Application, WMGeneralReloadEventHandler_DaggerComponent, WMGeneralReloadEventHandler_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1664815744);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new ComponentModule<WMGeneralReloadEventHandler_DaggerComponent, WMGeneralReloadEventHandler_DaggerModule>() { // from class: me.ele.booking.ui.redpackage.eventhandler.WMGeneralReloadEventHandler_OKComponentBuilder.1
            public static transient volatile IpChange $ipChange;

            @Override // me.ele.component2.ComponentModule
            public WMGeneralReloadEventHandler_DaggerComponent component() {
                IpChange ipChange2 = $ipChange;
                return (ipChange2 == null || !(ipChange2 instanceof IpChange)) ? DaggerWMGeneralReloadEventHandler_DaggerComponent.builder().wMGeneralReloadEventHandler_DaggerModule(module()).build() : (WMGeneralReloadEventHandler_DaggerComponent) ipChange2.ipc$dispatch("component.()Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralReloadEventHandler_DaggerComponent;", new Object[]{this});
            }

            @Override // me.ele.component2.ComponentModule
            public WMGeneralReloadEventHandler_DaggerModule module() {
                IpChange ipChange2 = $ipChange;
                // When the Application has already been collected, get() returns null, and the
                // module constructor receives that null as is.
                return (ipChange2 == null || !(ipChange2 instanceof IpChange)) ? new WMGeneralReloadEventHandler_DaggerModule((Application) weakReference.get()) : (WMGeneralReloadEventHandler_DaggerModule) ipChange2.ipc$dispatch("module.()Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralReloadEventHandler_DaggerModule;", new Object[]{this});
            }
        } : (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, weakReference});
    }
}
