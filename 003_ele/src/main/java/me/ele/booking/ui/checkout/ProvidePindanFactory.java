/*
 * Dagger factory for PindanCartRestorer. get() goes through providePindan to the module's
 * providePindanService, which is named differently, and it repeats the lookup on every call.
 */
package me.ele.booking.ui.checkout;

import dagger.internal.Factory;

import me.ele.booking.ui.pindan.PindanCartRestorer;

public final class ProvidePindanFactory implements Factory<PindanCartRestorer> {
    private final OrderConfirmViewModule module;
    
    public ProvidePindanFactory(OrderConfirmViewModule module) {
        assert module != null;
        this.module = module;
    }
    
    @Override
    public PindanCartRestorer get() {
        return providePindan();
    }
    
    public PindanCartRestorer providePindan() {
        return module.providePindanService();
    }
    
    /**
     * DaggerOrderConfirmViewComponent calls this to build its pindan provider.
     */
    public static Factory<PindanCartRestorer> create(OrderConfirmViewModule module) {
        return new ProvidePindanFactory(module);
    }
}
