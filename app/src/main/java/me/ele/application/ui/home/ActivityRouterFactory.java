/*
 * Supplies the ActivityRouter2 binding by forwarding each get call to the HomeModule2 it holds,
 * which looks the router up in its service registry each time; nothing is cached here.
 */
package me.ele.application.ui.home;

import dagger.internal.Factory;

import me.ele.ActivityRouter2;

public final class ActivityRouterFactory implements Factory<ActivityRouter2> {
    private final HomeModule2 module;

    @Override
    public ActivityRouter2 get() {
        return provideActivityRouter();
    }

    public ActivityRouterFactory(HomeModule2 module) {
        assert module != null;
        this.module = module;
    }

    public ActivityRouter2 provideActivityRouter() {
        return module.provideActivityRouter();
    }

    /**
     * Static entry point that wraps the module; equivalent to calling the constructor.
     */
    public static Factory<ActivityRouter2> create(HomeModule2 module) {
        return new ActivityRouterFactory(module);
    }
}
