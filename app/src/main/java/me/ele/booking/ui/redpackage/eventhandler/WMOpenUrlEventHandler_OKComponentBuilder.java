/*
 * Provides a registry factory, filed under module "ok_component_builders" and keyed by
 * WMOpenUrlEventHandler. The factory turns a weak reference to the Application into a
 * ComponentModule. That module builds its Dagger graph lazily: component() calls module(), which
 * creates a WMOpenUrlEventHandler_DaggerModule from whatever the reference holds at that moment.
 * component() then passes that module to the generated Dagger builder.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = me.ele.booking.ui.redpackage.eventhandler.WMOpenUrlEventHandler.class,module = "ok_component_builders")
public class WMOpenUrlEventHandler_OKComponentBuilder implements ComponentBuilder<Application, me.ele.booking.ui.redpackage.eventhandler.WMOpenUrlEventHandler_DaggerComponent, me.ele.booking.ui.redpackage.eventhandler.WMOpenUrlEventHandler_DaggerModule> {
    /**
     * When this static field is set, each method here hands its call to ipc$dispatch with its
     * signature string and arguments instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(295080156);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(WeakReference<Application> reference) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new ComponentModule<WMOpenUrlEventHandler_DaggerComponent, WMOpenUrlEventHandler_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public WMOpenUrlEventHandler_DaggerComponent component() {
                IpChange ipChange2 = $ipChange;
                // module() runs again on every call and nothing is cached, so each call returns a
                // new module and a new component.
                return (ipChange2 == null || !(ipChange2 instanceof IpChange)) ? DaggerWMOpenUrlEventHandler_DaggerComponent.builder().wMOpenUrlEventHandler_DaggerModule(module()).build() : (WMOpenUrlEventHandler_DaggerComponent) ipChange2.ipc$dispatch("component.()Lme/ele/booking/ui/redpackage/eventhandler/WMOpenUrlEventHandler_DaggerComponent;", new Object[]{this});
            }

            @Override
            public WMOpenUrlEventHandler_DaggerModule module() {
                IpChange ipChange2 = $ipChange;
                // reference.get() is read when module() is called, not when build() ran, so if the
                // Application has been collected the module receives null.
                return (ipChange2 == null || !(ipChange2 instanceof IpChange)) ? new WMOpenUrlEventHandler_DaggerModule(reference.get()) : (WMOpenUrlEventHandler_DaggerModule) ipChange2.ipc$dispatch("module.()Lme/ele/booking/ui/redpackage/eventhandler/WMOpenUrlEventHandler_DaggerModule;", new Object[]{this});
            }
        } : (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, reference});
    }
}
