/*
 * Gives the feedback screen its four services by asking the registry of the activity's
 * ServiceLocator. AccountService and UserService2 come from resolve, and the screenshot manager
 * and session come from lookup.
 */
package me.ele.account.ui.feedback;

import android.app.Activity;

import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.account.biz.AccountService;
import me.ele.account.utils.ScreenshotFeedbackManager;

@dagger.Module
public class FeedbackModule {

    protected final ServiceLocator serviceLocator;

    /**
     * The locator is captured once here, so every provide method later reads the registry of this
     * same activity.
     */
    public FeedbackModule(Activity activity) {
        this.serviceLocator = ServiceLocator.from(activity);
    }

    @Provides
    public AccountService provideFeedbackService() {
        return serviceLocator.registry().resolve(AccountService.class);
    }

    @Provides
    public ScreenshotFeedbackManager provideImageUtils() {
        return serviceLocator.registry().lookup(ScreenshotFeedbackManager.class);
    }

    @Provides
    public UserService provideSession() {
        return serviceLocator.registry().lookup(UserService.class);
    }

    @Provides
    public UserService2 provideDeviceInfo() {
        return serviceLocator.registry().resolve(UserService2.class);
    }

}
