/*
 * Fills the activity field of a CateStatusBarController from a provider. injectMembers delegates
 * to injectActivity, which asks the provider anew on every call, so the instance gets whatever the
 * provider returns at that moment.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatusBarMembersInjector implements MembersInjector<CateStatusBarController> {

    private final Provider<Activity> activityProvider;

    public StatusBarMembersInjector(Provider<Activity> activityProvider) {
        // Checked only when assertions are enabled.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public void injectMembers(CateStatusBarController instance) {
        injectActivity(instance);
    }

    public void injectActivity(CateStatusBarController instance) {
        // A null target throws rather than being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.activity = activityProvider.get();
        }
    }

    public static MembersInjector<CateStatusBarController> create(Provider<Activity> activityProvider) {
        return new StatusBarMembersInjector(activityProvider);
    }

}
