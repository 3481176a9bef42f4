/*
 * Dagger module that wraps the given Activity in an OKProvider, kept protected so subclasses can
 * reach it.
 */
package me.ele.component.web;

import android.app.Activity;

import dagger.Module;

import me.ele.component2.OKProvider;

@Module
public class ActivityModule {
    protected final OKProvider activityScope;

    public ActivityModule(Activity activity) {
        this.activityScope = OKProvider.ofActivity(activity);
    }
}
