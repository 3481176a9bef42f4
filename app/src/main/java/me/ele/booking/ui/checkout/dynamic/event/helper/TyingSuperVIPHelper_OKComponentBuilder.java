/*
 * Marked with @RegistryModule under classKey TyingSuperVIPHelper and module ok_component_builders,
 * this ComponentBuilder turns a WeakReference to the Application into a ComponentModule. Its
 * module() makes a new TyingSuperVIPHelper_DaggerModule from the referenced Application. Its
 * component() builds a DaggerTyingSuperVIPHelper_DaggerComponent from a fresh module() on every
 * call.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = TyingSuperVIPHelper.class, module = "ok_component_builders")
public class TyingSuperVIPHelper_OKComponentBuilder implements ComponentBuilder<Application, TyingSuperVIPHelper_DaggerComponent, TyingSuperVIPHelper_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-923616740);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only the WeakReference is captured, so the Application is dereferenced each time
            // module() runs, not when build() is called.
            return new ComponentModule<TyingSuperVIPHelper_DaggerComponent, TyingSuperVIPHelper_DaggerModule>() {
                public static transient volatile IpChange $ipChange;

                @Override // me.ele.component2.ComponentModule
                public TyingSuperVIPHelper_DaggerComponent component() {
                    IpChange innerChange = $ipChange;
                    // Each call makes a separate module and component; nothing is cached here, so
                    // two calls return distinct component objects.
                    return (innerChange == null || !(innerChange instanceof IpChange)) ? DaggerTyingSuperVIPHelper_DaggerComponent.builder().tyingSuperVIPHelper_DaggerModule(module()).build() : (TyingSuperVIPHelper_DaggerComponent) innerChange.ipc$dispatch("74d578e4", new Object[]{this});
                }

                @Override // me.ele.component2.ComponentModule
                public TyingSuperVIPHelper_DaggerModule module() {
                    IpChange innerChange = $ipChange;
                    // A cleared WeakReference yields null, which is passed unchanged to the module
                    // constructor.
                    return (innerChange == null || !(innerChange instanceof IpChange)) ? new TyingSuperVIPHelper_DaggerModule((Application) weakReference.get()) : (TyingSuperVIPHelper_DaggerModule) innerChange.ipc$dispatch("99d458fa", new Object[]{this});
                }
            };
        }
        // When the hook is set, the returned ComponentModule is whatever ipc$dispatch produces for
        // this builder and the reference.
        return (ComponentModule) ipChange.ipc$dispatch("829edd86", new Object[]{this, weakReference});
    }
}
