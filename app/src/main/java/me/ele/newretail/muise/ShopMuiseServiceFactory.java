/*
 * Dagger factory for MusPageManager: each get call runs
 * MuiseActivityModule.provideShopMuiseService, which creates the instance in the module's activity
 * scope; create is a static shorthand for the constructor.
 */
package me.ele.newretail.muise;

import dagger.internal.Factory;

import me.ele.newretail.shop.xsl.muise.MusPageManager;

public final class ShopMuiseServiceFactory implements Factory<MusPageManager> {
    private final MuiseActivityModule module;

    public ShopMuiseServiceFactory(MuiseActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public MusPageManager get() {
        return module.provideShopMuiseService();
    }

    public static Factory<MusPageManager> create(MuiseActivityModule module) {
        return new ShopMuiseServiceFactory(module);
    }
}
