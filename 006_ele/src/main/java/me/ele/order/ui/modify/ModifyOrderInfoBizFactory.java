/*
 * Supplies OrderBizApi for the order-info graph by forwarding every get() to the module's
 * provideBiz.
 */
package me.ele.order.ui.modify;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class ModifyOrderInfoBizFactory implements Factory<OrderBizApi> {
	
	private final ModifyOrderInfoModule module;

	public ModifyOrderInfoBizFactory(ModifyOrderInfoModule module) {  
      assert module != null;
	  this.module = module;
    }

	@Override
	public OrderBizApi get(){
		return provide();
	}

	/**
	 * Nothing is cached here, so each call asks the module again and returns whatever the module's
	 * container gives back.
	 */
	public OrderBizApi provide(){
		return module.provideBiz();
	}

	public static Factory<OrderBizApi> create(ModifyOrderInfoModule module){
		return new ModifyOrderInfoBizFactory(module);
	}

}
