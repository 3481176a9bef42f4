package me.ele.component.web;

import android.app.Activity;

import dagger.Module;

import me.ele.component2.OkProvider;

@Module
public class WebMenuModule {

    protected final OkProvider activityHelper;

    /**
     * The activity can be null when the builder's weak reference was cleared.
     */
    public WebMenuModule(Activity activity) {
        activityHelper = OkProvider.ofActivity(activity);
    }
}
