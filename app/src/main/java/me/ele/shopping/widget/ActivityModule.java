/*
 * Dagger module that wraps the given activity with OKProvider and supplies it back as an Activity
 * from the provider's activity scope, so injected classes can receive it.
 */
package me.ele.shopping.widget;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;

@Module
public class ActivityModule {

    protected final OKProvider activityHelper;

    public ActivityModule(Activity activity) {
        activityHelper = OKProvider.ofActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) activityHelper.toActivityScope().getScope();
    }
}
