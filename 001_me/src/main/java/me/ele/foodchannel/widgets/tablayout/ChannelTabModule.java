/*
 * Dagger module that wraps the given Activity in a ComponentHost when it is built, and provides it
 * back by casting the host context's target.
 */
package me.ele.foodchannel.widgets.tablayout;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.inject.ComponentHost;

@Module
public class ChannelTabModule {

    protected final ComponentHost host;

    public ChannelTabModule(final Activity activity){
        host = ComponentHost.of(activity);
    }

    @Provides
    public Activity provideActivity(){
        return (Activity) host.getContext().getTarget();
    }

}
