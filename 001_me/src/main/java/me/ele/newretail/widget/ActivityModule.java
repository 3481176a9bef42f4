package me.ele.newretail.widget;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;

@Module
public class ActivityModule {

    protected final OkProvider activityHolder;

    /**
     * The activity is held through OkProvider rather than as a field.
     */
    public ActivityModule(Activity activity) {
        activityHolder = OkProvider.ofActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        // Looked up on every provide. The cast assumes the holder's target is an Activity.
        return (Activity) activityHolder.getActivityScope().getTarget();
    }

}
