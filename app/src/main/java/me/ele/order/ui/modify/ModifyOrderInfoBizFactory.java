/*
 * Supplies the OrderApi from a ModifyOrderInfoModule to Dagger, with create() as the static entry
 * point that wraps a given module in a new factory.
 */
package me.ele.order.ui.modify;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

/**
 * Each get() calls provideOrderBiz again, so every call reaches the service locator.
 */
public final class ModifyOrderInfoBizFactory implements Factory<OrderApi> {
	
	private final ModifyOrderInfoModule module;

	public ModifyOrderInfoBizFactory(ModifyOrderInfoModule module) {  
      assert module != null;
	  this.module = module;
    }

	@Override
	public OrderApi get(){
		return provide();
	}

	/**
	 * No copy is cached here, so any reuse of one instance is up to the module.
	 */
	public OrderApi provide(){
		return module.provideOrderBiz();
	}

	public static Factory<OrderApi> create(ModifyOrderInfoModule module){
		return new ModifyOrderInfoBizFactory(module);
	}

}
