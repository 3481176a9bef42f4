/*
 * Produces the nullable rank_id extra for injection: each get pulls an Activity from the provider
 * and passes it to PindanModule.provideRankId, caching neither.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RankIdFactory implements Factory<String> {
    private final PindanModule module;

    private final Provider<Activity> activityProvider;

    public RankIdFactory(PindanModule module, Provider<Activity> activityProvider) {
        // The assert checks only when Java assertions are enabled; otherwise a null would surface
        // on the first get.
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return getRankId();
    }

    public String getRankId() {
        return module.provideRankId(activityProvider.get());
    }

    public static Factory<String> create(PindanModule module, Provider<Activity> activityProvider) {
        return new RankIdFactory(module, activityProvider);
    }
}
