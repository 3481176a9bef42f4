/*
 * Supplies the start-from-notification flag by passing the activity from the activity provider to
 * the module's provider method on every get() call.
 */
package me.ele.account.ui.message;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartFromNotificationFactory implements Factory<Boolean> {
    private final MessagesActivityModule module;

    private final Provider<Activity> activityProvider;

    public StartFromNotificationFactory(MessagesActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public Boolean get() {
        // The activity is fetched from the provider on each call rather than stored, so the flag
        // is computed for whatever activity the provider returns at that moment.
        return module.provideStartFromNotification(activityProvider.get());
    }

    public static Factory<Boolean> create(MessagesActivityModule module, Provider<Activity> activityProvider) {
        return new StartFromNotificationFactory(module, activityProvider);
    }
}
