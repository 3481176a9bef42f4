/*
 * Builds, for MakeOrderValidateDialog2, a ComponentModule from a weakly held Application. The
 * returned anonymous object makes a new MakeOrderValidateDialog2_DaggerModule on each module()
 * call and a new Dagger component on each component() call. Each component is built around its own
 * newly made module, not one returned earlier. The Application is read from the weak reference
 * only when module() runs, not when build is called.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

/**
 * Registered under the "ok_component_builders" module with MakeOrderValidateDialog2 as its class
 * key.
 */
@RegistryModule(classKey = {MakeOrderValidateDialog2.class}, module = "ok_component_builders")
public class MakeOrderValidateDialog2_OKComponentBuilder implements ComponentBuilder<Application, MakeOrderValidateDialog2_DaggerComponent, MakeOrderValidateDialog2_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1243866493);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> component) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ComponentModule) ipChange.ipc$dispatch("829edd86", new Object[]{this, component});
        }
        return new ComponentModule<MakeOrderValidateDialog2_DaggerComponent, MakeOrderValidateDialog2_DaggerModule>() {
            // The anonymous class has its own static hook, separate from the outer builder's, so
            // each can be redirected independently.
            public static transient volatile IpChange $ipChange;

            @Override
            public MakeOrderValidateDialog2_DaggerComponent component() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // Calls module() again, so two component() calls yield two components with two
                    // distinct modules.
                    return DaggerMakeOrderValidateDialog2_DaggerComponent.builder().makeOrderValidateDialog2_DaggerModule(module()).build();
                }
                return (MakeOrderValidateDialog2_DaggerComponent) ipChange.ipc$dispatch("c7217205", new Object[]{this});
            }

            @Override
            public MakeOrderValidateDialog2_DaggerModule module() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // component.get() is read here on each call; if the weak reference has been
                    // cleared, the module is constructed with null.
                    return new MakeOrderValidateDialog2_DaggerModule((Application) component.get());
                }
                return (MakeOrderValidateDialog2_DaggerModule) ipChange.ipc$dispatch("fb442339", new Object[]{this});
            }
        };
    }
}
