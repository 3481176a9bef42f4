package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import dagger.Module;

import me.ele.component2.OKProvider;

/**
 * Dagger module holding the activity, wrapped through OKProvider.ofActivity.
 */
@Module
public class ActivityModule {
    protected final OKProvider activityHolder;

    public ActivityModule(Activity activity) {
        this.activityHolder = OKProvider.ofActivity(activity);
    }
}
