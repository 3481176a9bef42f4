package me.ele.newretail.widget;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;

@Module
public class ActivityModule {

    protected final OKProvider activityHolder;

    /**
     * The activity is held through OKProvider rather than as a field.
     */
    public ActivityModule(Activity activity) {
        activityHolder = OKProvider.ofActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        // Looked up on every provide. The cast assumes the holder's target is an Activity.
        return (Activity) activityHolder.toActivityScope().getScope();
    }

}
