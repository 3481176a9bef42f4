/*
 * Supplies an ObjectUuidRegistry by forwarding each get() to
 * HotSalesModule.provideObjectUuidRegistry, so the service is fetched from the registry on every
 * call.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.internal.Factory;

import me.ele.shopping.ObjectUuidRegistry;

public final class HotSalesServiceFactory implements Factory<ObjectUuidRegistry> {
    private final HotSalesModule module;

    public HotSalesServiceFactory(HotSalesModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ObjectUuidRegistry get() {
        return module.provideObjectUuidRegistry();
    }

    /**
     * A static shortcut for the constructor that returns the instance typed as the Factory
     * interface.
     */
    public static Factory<ObjectUuidRegistry> create(HotSalesModule module) {
        return new HotSalesServiceFactory(module);
    }
}
