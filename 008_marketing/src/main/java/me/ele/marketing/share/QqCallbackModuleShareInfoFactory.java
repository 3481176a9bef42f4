/*
 * Factory for the ShareData that a QqCallbackModule provides under the shareInfo key. Each get
 * takes an Activity from the provider and passes it to the module's provideShareInfo; no result is
 * kept between calls.
 */
package me.ele.marketing.share;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.ShareData;

public final class QqCallbackModuleShareInfoFactory implements Factory<ShareData> {

    private final QqCallbackModule module;

    private final Provider<Activity> activityProvider;

    @Override
    public ShareData get() {
        return provideShareInfo();
    }

    public QqCallbackModuleShareInfoFactory(QqCallbackModule module,
                                            Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        // Both dependencies are guarded only by asserts, which are checked only when assertions
        // are enabled.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public ShareData provideShareInfo() {
        return module.provideShareInfo(activityProvider.get());
    }

    public static Factory<ShareData> create(QqCallbackModule module,
                                            Provider<Activity> activityProvider) {
        return new QqCallbackModuleShareInfoFactory(module, activityProvider);
    }
}
