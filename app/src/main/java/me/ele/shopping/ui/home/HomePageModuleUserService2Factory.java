package me.ele.shopping.ui.home;

import dagger.internal.Factory;

import me.ele.UserService2;

/**
 * Dagger factory for the second user service; each get call delegates to the module, which asks
 * the registry to create one rather than fetch it.
 */
public final class HomePageModuleUserService2Factory implements Factory<UserService2> {
    private final HomePageModule module;

    public HomePageModuleUserService2Factory(HomePageModule module) {
        // Only enforced with Java assertions on; otherwise a null module surfaces at get.
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService2 get() {
        return module.provideUserService2();
    }

    public static Factory<UserService2> create(HomePageModule module) {
        return new HomePageModuleUserService2Factory(module);
    }
}
