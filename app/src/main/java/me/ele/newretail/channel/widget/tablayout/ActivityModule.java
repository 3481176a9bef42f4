/*
 * Dagger module that builds one OKProvider per activity at construction and serves its activity
 * scope as the injected Activity.
 */
package me.ele.newretail.channel.widget.tablayout;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;

/**
 * Supplies the Activity that OKProvider resolves for the given activity.
 */
@Module
public class ActivityModule {

    protected final OKProvider helper;

    public ActivityModule(Activity activity) {
        this.helper = OKProvider.ofActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        // Resolved again on each call; a scope object that is not an Activity throws
        // ClassCastException.
        return (Activity) helper.toActivityScope().getScope();
    }
}
