/*
 * Factory for the imagePath string of a QqCallbackModule. On each get it first pulls an Activity
 * from the given provider and then passes it to the module's provideImagePath, so the two are
 * resolved in that order on every call.
 */
package me.ele.marketing.share;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QqCallbackModuleImagePathFactory implements Factory<String> {

    private final QqCallbackModule module;

    private final Provider<Activity> activityProvider;

    @Override
    public String get() {
        return provideImagePath();
    }

    public QqCallbackModuleImagePathFactory(QqCallbackModule module,
                                            Provider<Activity> activityProvider) {
        // Both dependencies are checked only by asserts, which run only when assertions are
        // enabled.
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public String provideImagePath() {
        return module.provideImagePath(activityProvider.get());
    }

    public static Factory<String> create(QqCallbackModule module,
                                         Provider<Activity> activityProvider) {
        return new QqCallbackModuleImagePathFactory(module, activityProvider);
    }
}
