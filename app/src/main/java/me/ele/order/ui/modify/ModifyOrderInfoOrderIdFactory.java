/*
 * Produces the order id string for Dagger by asking a ModifyOrderInfoModule, passing it the
 * Activity taken from a separate provider. Each get() pulls the Activity first and then calls the
 * module, so the id always depends on what activityProvider returns at that moment.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModifyOrderInfoOrderIdFactory implements Factory<String> {
	
	private final ModifyOrderInfoModule module;
	
	private final Provider<Activity> activityProvider;

	public ModifyOrderInfoOrderIdFactory(ModifyOrderInfoModule module, Provider<Activity> activityProvider) {  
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
		// The Activity is fetched before the module runs, so a failure in activityProvider stops
		// the id lookup early.
		return module.provideOrderId(activityProvider.get());
	}

	public static Factory<String> create(ModifyOrderInfoModule module, Provider<Activity> activityProvider){
		return new ModifyOrderInfoOrderIdFactory(module, activityProvider);
	}

}
