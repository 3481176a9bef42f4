/*
 * Declares the activity-scoped graph that injects ModifyPhoneActivity using ModifyPhoneModule, and
 * is registered against that activity.
 */
package me.ele.order.ui.modify;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = ModifyPhoneModule.class)
@ActivityScope
@ComponentRegistration(group = "ok_components", target = ModifyPhoneActivity.class)
public interface ModifyPhoneComponent {
	/**
	 * ModifyPhoneComponentImpl implements this by running ModifyPhoneMembersInjector on the
	 * instance.
	 */
	void inject(ModifyPhoneActivity instance);
}
