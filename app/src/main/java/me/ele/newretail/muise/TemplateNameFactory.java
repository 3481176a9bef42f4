/*
 * Dagger factory for the template name String: get first asks the Activity provider for an
 * activity, then passes it to MuiseActivityModule.provideTemplateName, which resolves the activity
 * extra.
 */
package me.ele.newretail.muise;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TemplateNameFactory implements Factory<String> {
    private final MuiseActivityModule module;
    private final Provider<Activity> activityProvider;

    public TemplateNameFactory(MuiseActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public String get() {
        // The Activity provider is queried on every get call rather than once at construction.
        return module.provideTemplateName(activityProvider.get());
    }

    public static Factory<String> create(MuiseActivityModule module, Provider<Activity> activityProvider) {
        return new TemplateNameFactory(module, activityProvider);
    }
}
