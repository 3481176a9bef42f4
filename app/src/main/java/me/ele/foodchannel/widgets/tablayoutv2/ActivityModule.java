/*
 * Supplies the Activity for injection by wrapping the given activity in an OKProvider and reading
 * it back from the provider's activity scope on each request.
 */
package me.ele.foodchannel.widgets.tablayoutv2;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;

@Module
public class ActivityModule {

    protected final OKProvider holder;

    public ActivityModule(Activity activity) {
        this.holder = OKProvider.ofActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) holder.toActivityScope().getScope();
    }

}
