/*
 * Supplies the entry id String by reading the Activity from activityProvider and passing it to
 * CateActivityModule.provideEntryId on each request. The factory keeps only the module and
 * provider it was built with.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CateActivityEntryIdFactory implements Factory<String> {

    private final CateActivityModule module;
    private final Provider<Activity> activityProvider;

    public CateActivityEntryIdFactory(CateActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return provideEntryId();
    }

    public String provideEntryId() {
        // Whatever the module returns, null included, is handed straight back with no check or
        // default here.
        return module.provideEntryId(activityProvider.get());
    }

    public static Factory<String> create(CateActivityModule module, Provider<Activity> activityProvider) {
        return new CateActivityEntryIdFactory(module, activityProvider);
    }
}
