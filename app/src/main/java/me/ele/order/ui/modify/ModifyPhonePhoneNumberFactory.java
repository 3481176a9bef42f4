/*
 * Supplies the phone number string for the phone modification screen by passing the Activity from
 * activityProvider to ModifyPhoneModule.providePhoneNumber.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModifyPhonePhoneNumberFactory implements Factory<String> {
	
	private final ModifyPhoneModule module;
	
	private final Provider<Activity> activityProvider;

	public ModifyPhonePhoneNumberFactory(ModifyPhoneModule module, Provider<Activity> activityProvider) {  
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
		// Nothing is cached here: repeated get() calls each fetch the Activity and call
		// providePhoneNumber again, and a null number passes through.
		return module.providePhoneNumber(activityProvider.get());
	}

	public static Factory<String> create(ModifyPhoneModule module, Provider<Activity> activityProvider){
		return new ModifyPhonePhoneNumberFactory(module, activityProvider);
	}

}
