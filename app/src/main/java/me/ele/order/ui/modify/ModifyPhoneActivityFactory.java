/*
 * Dagger factory exposing the Activity of a ModifyPhoneModule; each get() goes through provide()
 * to provideActivity, which reads it from the locator's activity scope.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import dagger.internal.Factory;

public final class ModifyPhoneActivityFactory implements Factory<Activity> {
	
	private final ModifyPhoneModule module;

	public ModifyPhoneActivityFactory(ModifyPhoneModule module) {  
      assert module != null;
	  this.module = module;
    }

	@Override
	public Activity get(){
		return provide();
	}

	public Activity provide(){
		return module.provideActivity();
	}

	public static Factory<Activity> create(ModifyPhoneModule module){
		return new ModifyPhoneActivityFactory(module);
	}

}
