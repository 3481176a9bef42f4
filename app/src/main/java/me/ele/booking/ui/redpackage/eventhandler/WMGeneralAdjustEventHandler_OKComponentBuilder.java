/*
 * Supplies, for WMGeneralAdjustEventHandler, a ComponentModule that pairs a Dagger module with the
 * Dagger component built from it. build only wraps the WeakReference to the Application, and
 * nothing else is created until module() or component() is called on the returned object.
 * component() calls module() and hands the result to the generated component builder. So each call
 * yields a new module and a new component rather than reusing earlier ones.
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
@RegistryModule(classKey = WMGeneralAdjustEventHandler.class, module = "ok_component_builders")
public class WMGeneralAdjustEventHandler_OKComponentBuilder implements ComponentBuilder<Application, WMGeneralAdjustEventHandler_DaggerComponent, WMGeneralAdjustEventHandler_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-677578550);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        // The anonymous module captures the WeakReference, not the Application itself. If the
        // Application has been collected by the time module() runs, get() yields null, and that
        // null goes straight into the module constructor.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new ComponentModule<WMGeneralAdjustEventHandler_DaggerComponent, WMGeneralAdjustEventHandler_DaggerModule>() { // from class: me.ele.booking.ui.redpackage.eventhandler.WMGeneralAdjustEventHandler_OKComponentBuilder.1
            public static transient volatile IpChange $ipChange;

            @Override // me.ele.component2.ComponentModule
            public WMGeneralAdjustEventHandler_DaggerComponent component() {
                IpChange ipChange2 = $ipChange;
                return (ipChange2 == null || !(ipChange2 instanceof IpChange)) ? DaggerWMGeneralAdjustEventHandler_DaggerComponent.builder().wMGeneralAdjustEventHandler_DaggerModule(module()).build() : (WMGeneralAdjustEventHandler_DaggerComponent) ipChange2.ipc$dispatch("component.()Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralAdjustEventHandler_DaggerComponent;", new Object[]{this});
            }

            @Override // me.ele.component2.ComponentModule
            public WMGeneralAdjustEventHandler_DaggerModule module() {
                IpChange ipChange2 = $ipChange;
                return (ipChange2 == null || !(ipChange2 instanceof IpChange)) ? new WMGeneralAdjustEventHandler_DaggerModule(weakReference.get()) : (WMGeneralAdjustEventHandler_DaggerModule) ipChange2.ipc$dispatch("module.()Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralAdjustEventHandler_DaggerModule;", new Object[]{this});
            }
        } : (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, weakReference});
    }
}
