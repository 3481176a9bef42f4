package me.ele.foodchannel.widgets.tablayout;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.ProviderScope;

@Module
public class ChannelTabModule {

    protected final ProviderScope host;

    public ChannelTabModule(final Activity activity){
        host = ProviderScope.forActivity(activity);
    }

    @Provides
    public Activity provideActivity(){
        // Returns the host activity scope's target cast to Activity. A non-Activity target throws
        // ClassCastException.
        return (Activity) host.activityScope().getTarget();
    }

}
