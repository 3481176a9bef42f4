/*
 * Fills the injected fields of ModifyPhoneActivity. The base-class injector runs first, then order
 * id, phone number, from-order-detail flag, order biz and user service are each read from their
 * provider and stored in the activity. The component creates it through create() and calls
 * injectMembers per instance.
 */
package me.ele.order.ui.modify;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderBizApi;

public final class ModifyPhoneMembersInjector implements MembersInjector<ModifyPhoneActivity> {
	
	private final MembersInjector<ContentLoadingActivity> contentInjector;
	
	private final Provider<String> orderIdProvider;
	
	/**
	 * Has the same type as orderIdProvider, so only the position of the constructor argument tells
	 * the two apart.
	 */
	private final Provider<String> phoneProvider;
	
	private final Provider<Boolean> fromOrderDetailProvider;
	
	private final Provider<OrderBizApi> bizProvider;
	
	private final Provider<UserService> serviceProvider;
	
	@Override
	public void injectMembers(ModifyPhoneActivity instance){
		injectFields(instance);
	}

	/**
	 * The parameter order is the order that create() and ModifyPhoneComponentImpl pass arguments
	 * in; both String providers must stay in their places.
	 */
	public ModifyPhoneMembersInjector(
			MembersInjector<ContentLoadingActivity> contentInjector,
			Provider<String> orderIdProvider,
			Provider<String> phoneProvider,
			Provider<Boolean> fromOrderDetailProvider,
			Provider<OrderBizApi> bizProvider,
			Provider<UserService> serviceProvider) {
		assert contentInjector != null;
		this.contentInjector = contentInjector;
		
		assert orderIdProvider != null;
		this.orderIdProvider = orderIdProvider;
		
		assert phoneProvider != null;
		this.phoneProvider = phoneProvider;
		
		assert fromOrderDetailProvider != null;
		this.fromOrderDetailProvider = fromOrderDetailProvider;
		
		assert bizProvider != null;
		this.bizProvider = bizProvider;
		
		assert serviceProvider != null;
		this.serviceProvider = serviceProvider;
	}

	/**
	 * A null instance throws before any provider runs, so nothing is injected partway.
	 */
	public void injectFields(ModifyPhoneActivity instance){
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Base-class fields come first; the component passes a no-op, so this currently sets
		// nothing.
		contentInjector.injectMembers(instance);
		instance.orderId = orderIdProvider.get();
		instance.phoneNumber = phoneProvider.get();
		// With ModifyPhoneFromOrderDetailFactory as the provider, this value comes from a
		// primitive boolean and is never null.
		instance.fromOrderDetail = fromOrderDetailProvider.get();
		instance.orderService = bizProvider.get();
		instance.session = serviceProvider.get();
	}

	public static MembersInjector<ModifyPhoneActivity> create(MembersInjector<ContentLoadingActivity> contentInjector, Provider<String> orderIdProvider, Provider<String> phoneProvider, Provider<Boolean> fromOrderDetailProvider, Provider<OrderBizApi> bizProvider, Provider<UserService> serviceProvider){
		return new ModifyPhoneMembersInjector(contentInjector, orderIdProvider, phoneProvider, fromOrderDetailProvider, bizProvider, serviceProvider);
	}

}
