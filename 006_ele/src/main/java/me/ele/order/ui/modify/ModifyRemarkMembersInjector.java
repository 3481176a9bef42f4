/*
 * Fills the injected fields of ModifyRemarkActivity: the base-class injector runs first, then
 * userService and orderBiz are read from their providers and stored. The component creates it
 * through create() and calls injectMembers per instance.
 */
package me.ele.order.ui.modify;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderBizApi;

public final class ModifyRemarkMembersInjector implements MembersInjector<ModifyRemarkActivity> {
	
	/**
	 * Runs before the activity's own fields are set; the component passes a no-op.
	 */
	private final MembersInjector<ContentLoadingActivity> contentInjector;
	
	private final Provider<UserService> serviceProvider;
	
	private final Provider<OrderBizApi> bizProvider;
	
	/**
	 * The asserts check only when assertions are enabled; otherwise a null provider fails at the
	 * first injection.
	 */
	public ModifyRemarkMembersInjector(
			MembersInjector<ContentLoadingActivity> contentInjector,
			Provider<UserService> serviceProvider,
			Provider<OrderBizApi> bizProvider) {
		assert contentInjector != null;
		this.contentInjector = contentInjector;
		
		assert serviceProvider != null;
		this.serviceProvider = serviceProvider;
		
		assert bizProvider != null;
		this.bizProvider = bizProvider;
	}
	
	@Override
	public void injectMembers(ModifyRemarkActivity instance){
		injectFields(instance);
	}

	/**
	 * A null instance throws before any provider runs, so the activity is never left half-filled.
	 */
	public void injectFields(ModifyRemarkActivity instance){
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		contentInjector.injectMembers(instance);
		// The field names differ from the other two activities: userService and orderBiz rather
		// than session and orderService.
		instance.userService = serviceProvider.get();
		instance.orderBiz = bizProvider.get();
	}
	
	public static MembersInjector<ModifyRemarkActivity> create(MembersInjector<ContentLoadingActivity> contentInjector, Provider<UserService> serviceProvider, Provider<OrderBizApi> bizProvider){
		return new ModifyRemarkMembersInjector(contentInjector, serviceProvider, bizProvider);
	}

}
