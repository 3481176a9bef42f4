package me.ele.shopping.ui.home;

import dagger.internal.Factory;

import me.ele.shopping.ObjectUuidRegistry;

/**
 * Dagger factory for the object-uuid registry named as the shop host; each get call delegates to
 * the module's registry lookup, keeping no copy itself.
 */
public final class HomePageModuleShopHostFactory implements Factory<ObjectUuidRegistry> {
    private final HomePageModule module;

    public HomePageModuleShopHostFactory(HomePageModule module) {
        // Only enforced with Java assertions on; otherwise a null module surfaces at get.
        assert module != null;
        this.module = module;
    }

    @Override
    public ObjectUuidRegistry get() {
        return module.provideShopHost();
    }

    public static Factory<ObjectUuidRegistry> create(HomePageModule module) {
        return new HomePageModuleShopHostFactory(module);
    }
}
