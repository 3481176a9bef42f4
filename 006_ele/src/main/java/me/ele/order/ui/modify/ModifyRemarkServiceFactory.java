/*
 * Supplies UserService for the remark-edit graph by forwarding every get() to the module's
 * provideService.
 */
package me.ele.order.ui.modify;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ModifyRemarkServiceFactory implements Factory<UserService> {
	
	private final ModifyRemarkModule module;

	public ModifyRemarkServiceFactory(ModifyRemarkModule module) {  
      assert module != null;
	  this.module = module;
    }

	@Override
	public UserService get(){
		return provide();
	}

	public UserService provide(){
		// Nothing is cached, so each injection reads the container again.
		return module.provideService();
	}

	public static Factory<UserService> create(ModifyRemarkModule module){
		return new ModifyRemarkServiceFactory(module);
	}

}
