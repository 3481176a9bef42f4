/*
 * Supplies a BadgeManager from a HomeTabModule as a Factory. get() forwards to provideBase(),
 * which queries the module on each call without caching the result.
 */
package me.ele.application.ui.home;

import dagger.internal.Factory;

import me.ele.base.BadgeManager;

public final class BaseFactory implements Factory<BadgeManager> {
    private final HomeTabModule module;

    @Override
    public BadgeManager get() {
        return provideBase();
    }

    public BaseFactory(HomeTabModule module) {
        assert module != null;
        this.module = module;
    }

    public BadgeManager provideBase() {
        return module.provideBase();
    }

    public static Factory<BadgeManager> create(HomeTabModule module) {
        return new BaseFactory(module);
    }
}
