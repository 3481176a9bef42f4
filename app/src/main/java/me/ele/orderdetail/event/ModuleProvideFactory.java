/*
 * Dagger factory that adapts HandlerModule to a Provider of OrderApi. It keeps no cached instance,
 * so every get call goes back to the module's provideOrderService.
 */
package me.ele.orderdetail.event;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class ModuleProvideFactory implements Factory<OrderApi> {
    private final HandlerModule module;
    
    public ModuleProvideFactory(HandlerModule module) {  
        assert module != null;
        this.module = module;
    }

    @Override
    public OrderApi get() {
        return provideOrderService();
    }

    public static Factory<OrderApi> create(HandlerModule module) {  
        return new ModuleProvideFactory(module);
    }
    
    public OrderApi provideOrderService() {  
        return module.provideOrderService();
    }
}
