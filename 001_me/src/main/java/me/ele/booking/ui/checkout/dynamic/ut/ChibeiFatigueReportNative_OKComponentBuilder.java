/*
 * Registers a builder under the ChibeiFatigueReportNative class key in the ok_component_builders
 * group. The builder turns a weakly held Application into a ComponentModule. Its module() method
 * creates a new ChibeiFatigueReportNative_DaggerModule from the Application on every call.
 * component() feeds such a fresh module into DaggerChibeiFatigueReportNative_DaggerComponent's
 * builder, so each call returns a separate component.
 */
package me.ele.booking.ui.checkout.dynamic.ut;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ChibeiFatigueReportNative.class, module = "ok_component_builders")
public class ChibeiFatigueReportNative_OKComponentBuilder implements ComponentBuilder<Application, ChibeiFatigueReportNative_DaggerComponent, ChibeiFatigueReportNative_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1242345123);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> component) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ComponentModule) change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, component});
        }
        return new ComponentModule<ChibeiFatigueReportNative_DaggerComponent, ChibeiFatigueReportNative_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public ChibeiFatigueReportNative_DaggerComponent component() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (ChibeiFatigueReportNative_DaggerComponent) change.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/ut/ChibeiFatigueReportNative_DaggerComponent;", new Object[]{this});
                }
                // Calling module() here means the module and component created together are never
                // reused by a later component() call.
                return DaggerChibeiFatigueReportNative_DaggerComponent.builder().chibeiFatigueReportNative_DaggerModule(module()).build();
            }

            @Override
            public ChibeiFatigueReportNative_DaggerModule module() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (ChibeiFatigueReportNative_DaggerModule) change.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/ut/ChibeiFatigueReportNative_DaggerModule;", new Object[]{this});
                }
                // The WeakReference is read at call time. A cleared reference passes null to the
                // module constructor, which then hands it to OKProvider.getOrCreate.
                return new ChibeiFatigueReportNative_DaggerModule((Application) component.get());
            }
        };
    }
}
