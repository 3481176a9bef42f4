/*
 * Gives Dagger the UserService from a ModifyPhoneModule, which looks it up with findService on its
 * locator's provider; get() and provide() repeat that lookup on each call.
 */
package me.ele.order.ui.modify;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ModifyPhoneServiceFactory implements Factory<UserService> {
	
	private final ModifyPhoneModule module;

	public ModifyPhoneServiceFactory(ModifyPhoneModule module) {  
      assert module != null;
	  this.module = module;
    }

	@Override
	public UserService get(){
		return provide();
	}

	public UserService provide(){
		return module.provideService();
	}

	public static Factory<UserService> create(ModifyPhoneModule module){
		return new ModifyPhoneServiceFactory(module);
	}

}
