/*
 * Dagger factory for ShopDetailComponent: each get call delegates to
 * MuiseActivityModule.provideShopService, which creates the component in that module's activity
 * scope; create just wraps the constructor.
 */
package me.ele.newretail.muise;

import dagger.internal.Factory;

import me.ele.newretail.shop.xsl.ShopDetailComponent;

public final class ShopServiceFactory implements Factory<ShopDetailComponent> {
    private final MuiseActivityModule module;

    public ShopServiceFactory(MuiseActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public ShopDetailComponent get() {
        return module.provideShopService();
    }

    public static Factory<ShopDetailComponent> create(MuiseActivityModule module) {
        return new ShopServiceFactory(module);
    }
}
