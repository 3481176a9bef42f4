/*
 * Declares the activity-scoped graph that injects ModifyRemarkActivity using ModifyRemarkModule,
 * and is registered against that activity.
 */
package me.ele.order.ui.modify;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = ModifyRemarkModule.class)
@ActivityScope
@ComponentRegistration(group = "ok_components", target = ModifyRemarkActivity.class)
public interface ModifyRemarkComponent {
	/**
	 * ModifyRemarkComponentImpl implements this by running ModifyRemarkMembersInjector.
	 */
	void inject(ModifyRemarkActivity instance);
}
