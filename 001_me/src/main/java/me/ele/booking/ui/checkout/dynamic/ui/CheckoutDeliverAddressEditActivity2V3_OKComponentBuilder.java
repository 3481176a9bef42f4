/*
 * Registered builder that connects the V3 activity to Dagger on demand. build() returns a
 * ComponentModule holder that keeps only a WeakReference to the triggering activity. module()
 * creates a new CheckoutDeliverAddressEditActivity2V3_DaggerModule from whatever the reference
 * holds at that moment, and component() builds a new Dagger component around a new module()
 * result. Neither result is cached, and a call made after the activity has been collected passes
 * null to the module constructor.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = CheckoutDeliverAddressEditActivity2V3.class, module = "ok_component_builders")
public class CheckoutDeliverAddressEditActivity2V3_OKComponentBuilder implements ComponentBuilder<Activity, CheckoutDeliverAddressEditActivity2V3_DaggerComponent, CheckoutDeliverAddressEditActivity2V3_DaggerModule> {
	public static transient volatile IpChange $ipChange;

	static {
		ReportUtil.addClassCallTime(377140663);
		ReportUtil.addClassCallTime(1076985403);
	}

	@Override
	public ComponentModule build(final WeakReference<Activity> triggerRef) {
		IpChange ipChange = $ipChange;
		ComponentModule holder;
		if(ipChange instanceof IpChange) {
			holder = (ComponentModule)ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, triggerRef});
		} else {
			holder = new ComponentModule<CheckoutDeliverAddressEditActivity2V3_DaggerComponent, CheckoutDeliverAddressEditActivity2V3_DaggerModule>() {
				public static transient volatile IpChange $ipChange;

				@Override
				public CheckoutDeliverAddressEditActivity2V3_DaggerComponent component() {
					IpChange ipChange = $ipChange;
					CheckoutDeliverAddressEditActivity2V3_DaggerComponent component;
					if(ipChange instanceof IpChange) {
						component = (CheckoutDeliverAddressEditActivity2V3_DaggerComponent)ipChange.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressEditActivity2V3_DaggerComponent;", new Object[]{this});
					} else {
						// Calls module() again, so this component gets its own module rather than
						// one from an earlier module() call.
						component = DaggerCheckoutDeliverAddressEditActivity2V3_DaggerComponent.builder().checkoutDeliverAddressEditActivity2V3_DaggerModule(this.module()).build();
					}

					return component;
				}

				@Override
				public CheckoutDeliverAddressEditActivity2V3_DaggerModule module() {
					IpChange ipChange = $ipChange;
					CheckoutDeliverAddressEditActivity2V3_DaggerModule module;
					if(ipChange instanceof IpChange) {
						module = (CheckoutDeliverAddressEditActivity2V3_DaggerModule)ipChange.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressEditActivity2V3_DaggerModule;", new Object[]{this});
					} else {
						module = new CheckoutDeliverAddressEditActivity2V3_DaggerModule((Activity)triggerRef.get());
					}

					return module;
				}
			};
		}

		return holder;
	}
}
