/*
 * Supplies the fromOrderDetail flag for the phone modification screen by passing the Activity from
 * activityProvider to ModifyPhoneModule.provideFromOrderDetail on every get().
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModifyPhoneFromOrderDetailFactory implements Factory<Boolean> {
	
	private final ModifyPhoneModule module;
	
	private final Provider<Activity> activityProvider;

	public ModifyPhoneFromOrderDetailFactory(ModifyPhoneModule module, Provider<Activity> activityProvider) {  
      assert module != null;
	  this.module = module;
	  
      assert activityProvider != null;
	  this.activityProvider = activityProvider;
    }

	@Override
	public Boolean get(){
		return provide();
	}

	public Boolean provide(){
		// provideFromOrderDetail returns a primitive boolean, so the value autoboxed here is never
		// null and get() never hands Dagger a null Boolean.
		return module.provideFromOrderDetail(activityProvider.get());
	}

	public static Factory<Boolean> create(ModifyPhoneModule module, Provider<Activity> activityProvider){
		return new ModifyPhoneFromOrderDetailFactory(module, activityProvider);
	}

}
