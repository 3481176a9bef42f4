/*
 * Fills the injected fields of ModifyOrderInfoActivity: the base-class injector runs first, then
 * the order id, user service and order biz are read from their providers and stored in the
 * activity's fields. The component creates it through create() and calls injectMembers once per
 * activity instance.
 */
package me.ele.order.ui.modify;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderBizApi;

public final class ModifyOrderInfoMembersInjector implements MembersInjector<ModifyOrderInfoActivity> {
	
	  /**
	   * Runs before the activity's own fields are set; ModifyOrderInfoComponentImpl passes a no-op
	   * here.
	   */
	  private final MembersInjector<ContentLoadingActivity> contentInjector;
	  private final Provider<String> orderIdProvider;
	  private final Provider<UserService> serviceProvider;
	  private final Provider<OrderBizApi> bizProvider;

	  @Override
	public void injectMembers(ModifyOrderInfoActivity instance){
		injectFields(instance);
	}

	/**
	 * The asserts run only with assertions enabled; otherwise a null provider fails later, on the
	 * first injection.
	 */
	public ModifyOrderInfoMembersInjector(MembersInjector<ContentLoadingActivity> contentInjector, Provider<String> orderIdProvider, Provider<UserService> serviceProvider, Provider<OrderBizApi> bizProvider) {  
      assert contentInjector != null;
	  this.contentInjector = contentInjector;
      assert orderIdProvider != null;
	  this.orderIdProvider = orderIdProvider;
      assert serviceProvider != null;
	  this.serviceProvider = serviceProvider;
      assert bizProvider != null;
	  this.bizProvider = bizProvider;
    }

	/**
	 * A null instance throws immediately, so no provider is called and nothing is half-injected.
	 */
	public void injectFields(ModifyOrderInfoActivity instance){
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		contentInjector.injectMembers(instance);
		// Each get() reaches the module again; the order id goes through the container's
		// getOrCreate rather than a value stored here.
		instance.orderId = orderIdProvider.get();
		instance.session = serviceProvider.get();
		// orderService comes from provideBiz's getService call, while session came from the
		// findService call just before it.
		instance.orderService = bizProvider.get();
	}

	public static MembersInjector<ModifyOrderInfoActivity> create(MembersInjector<ContentLoadingActivity> contentInjector, Provider<String> orderIdProvider, Provider<UserService> serviceProvider, Provider<OrderBizApi> bizProvider){
		return new ModifyOrderInfoMembersInjector(contentInjector, orderIdProvider, serviceProvider, bizProvider);
	}

}
