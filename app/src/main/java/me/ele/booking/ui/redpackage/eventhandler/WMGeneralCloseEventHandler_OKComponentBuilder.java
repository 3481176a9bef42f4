/*
 * Supplies a ComponentModule for WMGeneralCloseEventHandler that builds its Dagger module and
 * component on demand. build stores only the WeakReference to the Application. The returned
 * object's component() calls module() and feeds the result into the generated component builder,
 * so every component() call creates a fresh module and a fresh component. module() reads the
 * Application from the reference each time it is called.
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
@RegistryModule(classKey = WMGeneralCloseEventHandler.class, module = "ok_component_builders")
public class WMGeneralCloseEventHandler_OKComponentBuilder implements ComponentBuilder<Application, WMGeneralCloseEventHandler_DaggerComponent, WMGeneralCloseEventHandler_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2067157217);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new ComponentModule<WMGeneralCloseEventHandler_DaggerComponent, WMGeneralCloseEventHandler_DaggerModule>() { // from class: me.ele.booking.ui.redpackage.eventhandler.WMGeneralCloseEventHandler_OKComponentBuilder.1
            public static transient volatile IpChange $ipChange;

            @Override // me.ele.component2.ComponentModule
            public WMGeneralCloseEventHandler_DaggerComponent component() {
                IpChange ipChange2 = $ipChange;
                return (ipChange2 == null || !(ipChange2 instanceof IpChange)) ? DaggerWMGeneralCloseEventHandler_DaggerComponent.builder().wMGeneralCloseEventHandler_DaggerModule(module()).build() : (WMGeneralCloseEventHandler_DaggerComponent) ipChange2.ipc$dispatch("component.()Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralCloseEventHandler_DaggerComponent;", new Object[]{this});
            }

            @Override // me.ele.component2.ComponentModule
            public WMGeneralCloseEventHandler_DaggerModule module() {
                IpChange ipChange2 = $ipChange;
                // If the Application behind the WeakReference has been collected, get() returns
                // null, and that null is what the module constructor receives.
                return (ipChange2 == null || !(ipChange2 instanceof IpChange)) ? new WMGeneralCloseEventHandler_DaggerModule((Application) weakReference.get()) : (WMGeneralCloseEventHandler_DaggerModule) ipChange2.ipc$dispatch("module.()Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralCloseEventHandler_DaggerModule;", new Object[]{this});
            }
        } : (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, weakReference});
    }
}
