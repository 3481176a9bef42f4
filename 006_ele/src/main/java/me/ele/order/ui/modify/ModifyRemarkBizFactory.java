/*
 * Supplies OrderBizApi for the remark-edit graph by forwarding every get() to the module's
 * provideBiz.
 */
package me.ele.order.ui.modify;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class ModifyRemarkBizFactory implements Factory<OrderBizApi> {
	
	private final ModifyRemarkModule module;

	public ModifyRemarkBizFactory(ModifyRemarkModule module) {  
      assert module != null;
	  this.module = module;
    }

	@Override
	public OrderBizApi get(){
		return provide();
	}

	public OrderBizApi provide(){
		// Nothing is cached, so each call asks the module's container again.
		return module.provideBiz();
	}

	public static Factory<OrderBizApi> create(ModifyRemarkModule module){
		return new ModifyRemarkBizFactory(module);
	}

}
