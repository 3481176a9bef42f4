/*
 * Binds OrderApi for Dagger from a ModifyRemarkModule, with create() wrapping a given module in a
 * new factory.
 */
package me.ele.order.ui.modify;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

/**
 * Calls provideOrderService on every get(); no instance is held by this factory.
 */
public final class ModifyRemarkBizFactory implements Factory<OrderApi> {
	
	private final ModifyRemarkModule module;

	public ModifyRemarkBizFactory(ModifyRemarkModule module) {  
      // Assertions are disabled unless the JVM enables them, so a null module may pass here and
      // fail only when provide() runs.
      assert module != null;
	  this.module = module;
    }

	@Override
	public OrderApi get(){
		return provide();
	}

	public OrderApi provide(){
		return module.provideOrderService();
	}

	public static Factory<OrderApi> create(ModifyRemarkModule module){
		return new ModifyRemarkBizFactory(module);
	}

}
