package me.ele.shopping.ui.search.hongbao;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Unscoped factory. Every get fetches the Activity again and calls provideSn, and the result may
 * be null.
 */
public final class SnFactory implements Factory<String> {
    private final SearchHongBaoModule module;
    private final Provider<Activity> activityProvider;

    @Override
    public String get() {
        return createSn();
    }

    public SnFactory(SearchHongBaoModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public String createSn() {
        return this.module.provideSn((Activity)this.activityProvider.get());
    }

    public static Factory<String> create(SearchHongBaoModule module, Provider<Activity> activityProvider) {
        return new SnFactory(module, activityProvider);
    }
}
