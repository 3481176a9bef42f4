/*
 * Registers a builder under the DeliveryTimeSelectionDialog2 class key in the
 * ok_component_builders registry. The builder turns a weak Application reference into a
 * ComponentModule. That ComponentModule's module() makes a new
 * DeliveryTimeSelectionDialog2_DaggerModule from the Application. Its component() passes a fresh
 * module() result into the Dagger builder, so each component() call yields a new component with
 * its own module.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = DeliveryTimeSelectionDialog2.class, module = "ok_component_builders")
public class DeliveryTimeSelectionDialog2_OKComponentBuilder implements ComponentBuilder<Application, DeliveryTimeSelectionDialog2_DaggerComponent, DeliveryTimeSelectionDialog2_DaggerModule> {
    // Set by the hot-patch runtime; when non-null, calls are routed to the patch.
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1442071474);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> component) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (ComponentModule) ipChange.ipc$dispatch("829edd86", new Object[]{this, component});
        }
        return new ComponentModule<DeliveryTimeSelectionDialog2_DaggerComponent, DeliveryTimeSelectionDialog2_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public DeliveryTimeSelectionDialog2_DaggerComponent component() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    return (DeliveryTimeSelectionDialog2_DaggerComponent) ipChange.ipc$dispatch("54538c7a", new Object[]{this});
                }
                // Calls module() rather than reusing an earlier module, so the component and any
                // module obtained separately are different instances.
                return DaggerDeliveryTimeSelectionDialog2_DaggerComponent.builder()
                        .deliveryTimeSelectionDialog2_DaggerModule(module())
                        .build();
            }

            @Override
            public DeliveryTimeSelectionDialog2_DaggerModule module() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    return (DeliveryTimeSelectionDialog2_DaggerModule) ipChange.ipc$dispatch("2289e464", new Object[]{this});
                }
                // component.get() is read when module() runs, not when build() ran; if the
                // reference has been cleared by then, null is passed on to the module constructor.
                return new DeliveryTimeSelectionDialog2_DaggerModule((Application) component.get());
            }
        };
    }
}
