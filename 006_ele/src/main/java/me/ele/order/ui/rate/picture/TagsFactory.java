/*
 * Provider for the tags string. Each get() takes the activity from the activity provider and asks
 * DisplayPictureModule.provideTags for the value, keeping no result itself.
 */
package me.ele.order.ui.rate.picture;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagsFactory implements Factory<String> {
    private final DisplayPictureModule module;
    private final Provider<Activity> activityProvider;

    @Override
    public String get() {
        return provideTags();
    }

    public TagsFactory(DisplayPictureModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        // The asserts only run when assertions are enabled, so a null argument may otherwise
        // surface only at get().
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public String provideTags() {
        return module.provideTags(activityProvider.get());
    }

    public static Factory<String> create(
            DisplayPictureModule module,
            Provider<Activity> activityProvider) {
        return new TagsFactory(module, activityProvider);
    }
}
