/*
 * Adapts RouteModule.provideActivityTracker to Dagger's Factory interface: get delegates to
 * provide, which asks the module on every call, so this class keeps no instance.
 */
package me.ele.marketing.route;

import dagger.internal.Factory;

import me.ele.base.ActivityTracker;

final public class ProvideActivityTrackerFactory implements Factory<ActivityTracker> {

    public ProvideActivityTrackerFactory(RouteModule module) {
        // This check runs only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public ActivityTracker get() {
        return provide();
    }

    public ActivityTracker provide() {
        return module.provideActivityTracker();
    }

    public static Factory<ActivityTracker> create(RouteModule module) {
        return new ProvideActivityTrackerFactory(module);
    }

    private final RouteModule module;
}
