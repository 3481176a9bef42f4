/*
 * Sets ShareRouter's screenshotProvider field from the given ActivityTracker provider.
 * injectMembers and injectFields do the same work, and a null instance is rejected with a
 * NullPointerException. The provider is asked for a tracker on every injection.
 */
package me.ele.marketing.route;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ActivityTracker;

final public class ShareRouterMembersInjector implements MembersInjector<ShareRouter> {

    public ShareRouterMembersInjector(Provider<ActivityTracker> activityTrackerProvider) {
        assert activityTrackerProvider != null;
        this.activityTrackerProvider = activityTrackerProvider;
    }

    @Override
    public void injectMembers(ShareRouter instance) {
        injectFields(instance);
    }

    public void injectFields(ShareRouter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The field is protected, so this injector must stay in ShareRouter's package to
            // assign it.
            instance.screenshotProvider = activityTrackerProvider.get();
        }
    }

    public static MembersInjector<ShareRouter> create(Provider<ActivityTracker> activityTrackerProvider) {
        return new ShareRouterMembersInjector(activityTrackerProvider);
    }

    private final Provider<ActivityTracker> activityTrackerProvider;

}
