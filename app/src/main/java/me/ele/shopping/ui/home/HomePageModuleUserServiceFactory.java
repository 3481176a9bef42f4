package me.ele.shopping.ui.home;

import dagger.internal.Factory;

import me.ele.UserService;

/**
 * Dagger factory for the home page user service; each get call delegates to the module's registry
 * lookup and caches nothing.
 */
public final class HomePageModuleUserServiceFactory implements Factory<UserService> {
    private final HomePageModule module;

    public HomePageModuleUserServiceFactory(HomePageModule module) {
        // Only enforced with Java assertions on; otherwise a null module surfaces at get.
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return module.provideUserService();
    }

    public static Factory<UserService> create(HomePageModule module) {
        return new HomePageModuleUserServiceFactory(module);
    }
}
