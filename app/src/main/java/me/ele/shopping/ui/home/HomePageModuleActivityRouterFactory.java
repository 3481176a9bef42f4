package me.ele.shopping.ui.home;

import dagger.internal.Factory;

import me.ele.ActivityRouter2;

/**
 * Dagger factory that hands out the activity router from the home page module; every get call
 * delegates to the module, which looks it up in the registry.
 */
public final class HomePageModuleActivityRouterFactory implements Factory<ActivityRouter2> {
    private final HomePageModule module;

    public HomePageModuleActivityRouterFactory(HomePageModule module) {
        // Active only when Java assertions are on; a null module is otherwise noticed at get.
        assert module != null;
        this.module = module;
    }

    @Override
    public ActivityRouter2 get() {
        return module.provideActivityRouter();
    }

    public static Factory<ActivityRouter2> create(HomePageModule module) {
        return new HomePageModuleActivityRouterFactory(module);
    }
}
