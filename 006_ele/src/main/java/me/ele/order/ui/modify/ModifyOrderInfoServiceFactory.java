/*
 * Supplies UserService for the order-info graph by forwarding every get() to the module's
 * provideService.
 */
package me.ele.order.ui.modify;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ModifyOrderInfoServiceFactory implements Factory<UserService> {
	
	private final ModifyOrderInfoModule module;

	public ModifyOrderInfoServiceFactory(ModifyOrderInfoModule module) {  
      assert module != null;
	  this.module = module;
    }

	@Override
	public UserService get(){
		return provide();
	}

	public UserService provide(){
		// Nothing is cached here, so each injection reads the service from the container again.
		return module.provideService();
	}

	public static Factory<UserService> create(ModifyOrderInfoModule module){
		return new ModifyOrderInfoServiceFactory(module);
	}

}
