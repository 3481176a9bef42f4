/*
 * Supplies the UserService2 binding by forwarding each get to the module's provideUserService. No
 * result is held here, so sharing one instance is left to the module.
 */
package me.ele.shopping.ui.shop.choice;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class ChoiceModuleUserServiceFactory implements Factory<UserService2> {
    private final ChoiceShopActivityModule module;

    public ChoiceModuleUserServiceFactory(ChoiceShopActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService2 get() {
        return module.provideUserService();
    }

    public static Factory<UserService2> create(ChoiceShopActivityModule module) {
        return new ChoiceModuleUserServiceFactory(module);
    }
}
