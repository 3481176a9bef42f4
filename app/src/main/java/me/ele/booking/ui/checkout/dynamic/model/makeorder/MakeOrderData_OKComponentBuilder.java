/*
 * Registered in "ok_component_builders" under MakeOrderData, this builder turns a weak Application
 * reference into a ComponentModule. Its module() makes a fresh MakeOrderData_DaggerModule for the
 * application, and its component() builds a new DaggerMakeOrderData_DaggerComponent around a
 * module of its own. Nothing is cached, so every call to either method creates new objects.
 */
package me.ele.booking.ui.checkout.dynamic.model.makeorder;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MakeOrderData.class, module = "ok_component_builders")
public class MakeOrderData_OKComponentBuilder
        implements ComponentBuilder<Application, MakeOrderData_DaggerComponent, MakeOrderData_DaggerModule> {
    // Hot-patch hook: when set, each method hands its call to it instead of running its own body.
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1286515616);
        ReportUtil.addClassCallTime(1076985403);
    }

	@Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, applicationRef});
        }
    
        // The anonymous module captures only the WeakReference, so holding it does not by itself
        // keep the Application reachable.
        return new ComponentModule<MakeOrderData_DaggerComponent, MakeOrderData_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

			@Override
            public MakeOrderData_DaggerComponent component() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (MakeOrderData_DaggerComponent) ipChange.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/model/makeorder/MakeOrderData_DaggerComponent;", new Object[]{this});
                }
                // component() calls module() itself, so each component gets its own module,
                // separate from any module an earlier module() call returned.
                return DaggerMakeOrderData_DaggerComponent.builder()
                        .makeOrderData_DaggerModule(module())
                        .build();
            }

            @Override
            public MakeOrderData_DaggerModule module() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (MakeOrderData_DaggerModule) ipChange.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/model/makeorder/MakeOrderData_DaggerModule;", new Object[]{this});
                }
                
                // The Application is read from the weak reference at call time. If the reference
                // has been cleared, get() yields null and that null is passed to the module
                // constructor.
                return new MakeOrderData_DaggerModule(applicationRef.get());
            }
        };
    }
}
