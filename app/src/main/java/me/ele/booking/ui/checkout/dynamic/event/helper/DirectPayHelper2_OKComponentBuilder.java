/*
 * Marked with @RegistryModule under classKey DirectPayHelper2 and module ok_component_builders,
 * this builder turns a WeakReference to the Application into a ComponentModule. That object's
 * module() makes a new DirectPayHelper2_DaggerModule from the referenced Application. Its
 * component() builds a DaggerDirectPayHelper2_DaggerComponent around a fresh module().
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = DirectPayHelper2.class, module = "ok_component_builders")
public class DirectPayHelper2_OKComponentBuilder implements ComponentBuilder<Application, DirectPayHelper2_DaggerComponent, DirectPayHelper2_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1011309764);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The anonymous object captures the WeakReference rather than the Application, so the
            // Application is only read when module() runs.
            return new ComponentModule<DirectPayHelper2_DaggerComponent, DirectPayHelper2_DaggerModule>() {
                public static transient volatile IpChange $ipChange;

                @Override // me.ele.component2.ComponentModule
                public DirectPayHelper2_DaggerComponent component() {
                    IpChange innerChange = $ipChange;
                    // component() calls module() itself, so each call yields a new component with
                    // its own new module, not one shared with earlier module() results.
                    return (innerChange == null || !(innerChange instanceof IpChange)) ? DaggerDirectPayHelper2_DaggerComponent.builder().directPayHelper2_DaggerModule(module()).build() : (DirectPayHelper2_DaggerComponent) innerChange.ipc$dispatch("98d9e3d8", new Object[]{this});
                }

                @Override // me.ele.component2.ComponentModule
                public DirectPayHelper2_DaggerModule module() {
                    IpChange innerChange = $ipChange;
                    // If the referent has been cleared, null is passed to the module constructor.
                    return (innerChange == null || !(innerChange instanceof IpChange)) ? new DirectPayHelper2_DaggerModule((Application) weakReference.get()) : (DirectPayHelper2_DaggerModule) innerChange.ipc$dispatch("123dac44", new Object[]{this});
                }
            };
        }
        return (ComponentModule) ipChange.ipc$dispatch("829edd86", new Object[]{this, weakReference});
    }
}
