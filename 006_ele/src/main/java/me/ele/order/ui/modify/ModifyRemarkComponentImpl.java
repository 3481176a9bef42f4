/*
 * Wires the remark-edit graph by hand. One module feeds a service factory and a biz factory, and a
 * members injector copies their values into ModifyRemarkActivity. This graph has no activity
 * provider, because no binding here needs the Activity after the module is constructed. The
 * Builder must receive a module before build().
 */
package me.ele.order.ui.modify;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderBizApi;

public final class ModifyRemarkComponentImpl implements ModifyRemarkComponent {
	
	private Provider<UserService> serviceProvider;
	
	private Provider<OrderBizApi> bizProvider;
	
	private MembersInjector<ModifyRemarkActivity> membersInjector;

	private ModifyRemarkComponentImpl(Builder builder){
		assert builder != null;
		initialize(builder);
	}

	public static Builder builder(){
		return new Builder();
	}

	/**
	 * The two factories do not depend on each other, but both must exist before the injector that
	 * captures them is created.
	 */
	private void initialize(final Builder builder){

		this.serviceProvider = ModifyRemarkServiceFactory.create(builder.module);
		
		this.bizProvider = ModifyRemarkBizFactory.create(builder.module);
		
		// Argument order is service, then biz, matching ModifyRemarkMembersInjector's constructor;
		// the base-class injector is a no-op.
		this.membersInjector = ModifyRemarkMembersInjector.create(MembersInjectors.<ContentLoadingActivity>noOp(), serviceProvider, bizProvider);

    }

	@Override
	public void inject(ModifyRemarkActivity instance){
		membersInjector.injectMembers(instance);
	}
	
  public static final class Builder {
    private ModifyRemarkModule module;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException if setModule was never called.
     */
    public ModifyRemarkComponent build() {
      if (module == null) {
        throw new IllegalStateException("modifyRemarkActivity_DaggerModule must be set");
      }
      return new ModifyRemarkComponentImpl(this);
    }
    
    /**
     * A null module is rejected with NullPointerException at once.
     */
    public Builder setModule(ModifyRemarkModule module) {
      if (module == null) {
        throw new NullPointerException("modifyRemarkActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
