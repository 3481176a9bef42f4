/*
 * Dagger module that wraps the given activity in an OKProvider, kept for bindings.
 */
package me.ele.component.web;

import android.app.Activity;

import dagger.Module;

import me.ele.component2.OKProvider;

@Module
public class WebMenuModule {

    protected final OKProvider activityHelper;

    public WebMenuModule(Activity activity) {
        activityHelper = OKProvider.ofActivity(activity);
    }
}
