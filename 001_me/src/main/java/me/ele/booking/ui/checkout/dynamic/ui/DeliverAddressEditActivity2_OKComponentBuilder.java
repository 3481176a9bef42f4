/*
 * Builds, for a given Activity, a ComponentModule that can create both the
 * DeliverAddressEditActivity2 Dagger module and the Dagger component wired with it. The
 * @RegistryModule annotation files this builder under the DeliverAddressEditActivity2 class key in
 * the "ok_component_builders" group. build() returns an anonymous holder that captures the
 * WeakReference. The Activity is read from it only when module() runs, so the holder itself holds
 * the Activity only weakly.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = DeliverAddressEditActivity2.class, module = "ok_component_builders")
public class DeliverAddressEditActivity2_OKComponentBuilder implements ComponentBuilder<Activity, DeliverAddressEditActivity2_DaggerComponent, DeliverAddressEditActivity2_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-8484274);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(WeakReference<Activity> weakReference) {
        ComponentModule holder;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            holder = new ComponentModule<DeliverAddressEditActivity2_DaggerComponent, DeliverAddressEditActivity2_DaggerModule>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public DeliverAddressEditActivity2_DaggerComponent component() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Each component() call builds a new module through module() and a new
                        // component from it, so two calls yield two independent graphs.
                        return DaggerDeliverAddressEditActivity2_DaggerComponent.builder().deliverAddressEditActivity2_DaggerModule(module()).build();
                    }
                    return (DeliverAddressEditActivity2_DaggerComponent) ipChange.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerComponent;", new Object[]{this});
                }

                @Override
                public DeliverAddressEditActivity2_DaggerModule module() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // If the Activity has already been collected, weakReference.get() returns
                        // null and the module is constructed with null.
                        return new DeliverAddressEditActivity2_DaggerModule((Activity) weakReference.get());
                    }
                    return (DeliverAddressEditActivity2_DaggerModule) ipChange2.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerModule;", new Object[]{this});
                }
            };
        } else {
            // With the hook set, the anonymous holder is never created, and whatever ipc$dispatch
            // returns is used as the holder.
            holder = (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, weakReference});
        }
        return holder;
    }
}
