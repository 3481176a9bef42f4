/*
 * Adapts a ShopInfoModule to Dagger's Factory interface: get() goes through createReportService to
 * the module's provideReportService on every call.
 */
package me.ele.shopping.ui.shop.info;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ShopInfoModuleFactory implements Factory<UserService> {

    @Override
    public UserService get() {
        return createReportService();
    }

    public ShopInfoModuleFactory(ShopInfoModule module) {
        // Checked only with assertions enabled; otherwise null surfaces at get().
        assert module != null;
        this.module = module;
    }

    private final ShopInfoModule module;

    public UserService createReportService() {
        return module.provideReportService();
    }

    public static Factory<UserService> create(ShopInfoModule module) {
        return new ShopInfoModuleFactory(module);
    }

}
