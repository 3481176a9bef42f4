/*
 * Dagger factory that hands out the Activity from a ModifyOrderInfoModule; get() delegates to
 * provide(), which asks the module again on each call.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import dagger.internal.Factory;

public final class ModifyOrderInfoActivityFactory implements Factory<Activity> {
	
	private final ModifyOrderInfoModule module;

	public ModifyOrderInfoActivityFactory(ModifyOrderInfoModule module) {  
      // Java assertions are off unless enabled, so a null module may slip through here.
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

	public static Factory<Activity> create(ModifyOrderInfoModule module){
		return new ModifyOrderInfoActivityFactory(module);
	}

}
