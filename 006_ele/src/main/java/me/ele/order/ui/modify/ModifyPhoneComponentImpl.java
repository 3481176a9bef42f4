/*
 * Wires the phone-edit graph by hand: one module feeds six provider factories, and a members
 * injector copies their values into ModifyPhoneActivity. Three of those values (order id, phone
 * number, from-order-detail flag) are resolved from the shared activity provider. The Builder must
 * receive a module before build().
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderBizApi;

public final class ModifyPhoneComponentImpl implements ModifyPhoneComponent {
	
	/**
	 * Shared by the order-id, phone-number and from-order-detail providers, so it must be created
	 * before them.
	 */
	private Provider<Activity> activityProvider;
	
	private Provider<String> orderIdProvider;

	private Provider<String> phoneProvider;
	
	private Provider<Boolean> fromOrderDetailProvider;
	
	private Provider<OrderBizApi> bizProvider;
	
	private Provider<UserService> serviceProvider;
	
	private MembersInjector<ModifyPhoneActivity> membersInjector;

	private ModifyPhoneComponentImpl(Builder builder){
		assert builder != null;
		initialize(builder);
	}

	public static Builder builder(){
		return new Builder();
	}

	/**
	 * activityProvider is assigned first because the next three factories capture it when they are
	 * created.
	 */
	private void initialize(final Builder builder){

		this.activityProvider = ModifyPhoneActivityFactory.create(builder.module);
		
		this.orderIdProvider = ModifyPhoneOrderIdFactory.create(builder.module, activityProvider);
		
		this.phoneProvider = ModifyPhonePhoneNumberFactory.create(builder.module, activityProvider);
		
		this.fromOrderDetailProvider = ModifyPhoneFromOrderDetailFactory.create(builder.module, activityProvider);
		
		this.bizProvider = ModifyPhoneBizFactory.create(builder.module);
		
		this.serviceProvider = ModifyPhoneServiceFactory.create(builder.module);
		
		// Argument order must match the injector's constructor: order id, phone, flag, biz,
		// service. Both String providers have the same type, so swapping them would compile and
		// store the order id in phoneNumber.
		this.membersInjector = ModifyPhoneMembersInjector.create(MembersInjectors.<ContentLoadingActivity>noOp(), orderIdProvider, phoneProvider, fromOrderDetailProvider, bizProvider, serviceProvider);

    }

	@Override
	public void inject(ModifyPhoneActivity instance){
		membersInjector.injectMembers(instance);
	}
	
  public static final class Builder {
    private ModifyPhoneModule module;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException if setModule was never called.
     */
    public ModifyPhoneComponent build() {
      if (module == null) {
        throw new IllegalStateException("modifyPhoneActivity_DaggerModule must be set");
      }
      return new ModifyPhoneComponentImpl(this);
    }
    
    /**
     * A null module is rejected with NullPointerException at once.
     */
    public Builder setModule(ModifyPhoneModule module) {
      if (module == null) {
        throw new NullPointerException("modifyPhoneActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
