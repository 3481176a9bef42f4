/*
 * Resolves the order id for the phone modification screen through
 * ModifyPhoneModule.provideOrderId, supplying the Activity from activityProvider on every get().
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModifyPhoneOrderIdFactory implements Factory<String> {
	
	private final ModifyPhoneModule module;
	
	private final Provider<Activity> activityProvider;

	public ModifyPhoneOrderIdFactory(ModifyPhoneModule module, Provider<Activity> activityProvider) {  
      assert module != null;
	  this.module = module;
	  
      assert activityProvider != null;
	  this.activityProvider = activityProvider;
    }

	@Override
	public String get(){
		return provide();
	}

	public String provide(){
		// The Activity is fetched before the module call, and the module then runs its reflective
		// lookup and getOrCreate again for each get().
		return module.provideOrderId(activityProvider.get());
	}

	public static Factory<String> create(ModifyPhoneModule module, Provider<Activity> activityProvider){
		return new ModifyPhoneOrderIdFactory(module, activityProvider);
	}

}
