package me.ele.foodchannel.widgets.tablayoutv2;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;

@Module
public class ActivityModule {

    protected final OkProvider holder;

    public ActivityModule(Activity activity) {
        this.holder = OkProvider.ofActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        // Reads the activity scope on every call and casts the result to Activity.
        return (Activity) holder.getActivityScope().get();
    }

}
