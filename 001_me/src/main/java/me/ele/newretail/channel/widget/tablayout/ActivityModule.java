package me.ele.newretail.channel.widget.tablayout;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;

/**
 * Supplies the Activity that OkProvider resolves for the given activity.
 */
@Module
public class ActivityModule {

    protected final OkProvider helper;

    public ActivityModule(Activity activity) {
        this.helper = OkProvider.ofActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) helper.getActivityScope().getTarget();
    }
}
