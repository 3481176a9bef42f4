/*
 * Hands Dagger the OrderBizApi that a ModifyPhoneModule fetches from its service locator; every
 * get() repeats the lookup through provide(), with nothing stored here beyond the module.
 */
package me.ele.order.ui.modify;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class ModifyPhoneBizFactory implements Factory<OrderBizApi> {
	
	private final ModifyPhoneModule module;

	public ModifyPhoneBizFactory(ModifyPhoneModule module) {  
      assert module != null;
	  this.module = module;
    }

	@Override
	public OrderBizApi get(){
		return provide();
	}

	public OrderBizApi provide(){
		return module.provideBiz();
	}

	public static Factory<OrderBizApi> create(ModifyPhoneModule module){
		return new ModifyPhoneBizFactory(module);
	}

}
