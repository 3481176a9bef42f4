/*
 * Supplies the image String binding. Each get() asks the Activity provider for an instance and
 * hands it to SearchHongBaoModule.provideImage. The module and provider set at construction are
 * the only state.
 */
package me.ele.shopping.ui.search.hongbao;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageFactory implements Factory<String> {
    private final SearchHongBaoModule module;
    private final Provider<Activity> activityProvider;

    @Override
    public String get() {
        return createImage();
    }

    public ImageFactory(SearchHongBaoModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        // Checked only when assertions are enabled.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public String createImage() {
        // The Activity is fetched anew on every call, and the module's String is returned without
        // further handling.
        return this.module.provideImage((Activity)this.activityProvider.get());
    }

    public static Factory<String> create(SearchHongBaoModule module, Provider<Activity> activityProvider) {
        return new ImageFactory(module, activityProvider);
    }
}
