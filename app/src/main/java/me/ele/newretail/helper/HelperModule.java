/*
 * Dagger module built from an Activity, whose OKProvider wrapper is kept in a protected final
 * field.
 */
package me.ele.newretail.helper;

import android.app.Activity;

import dagger.Module;

import me.ele.component2.OKProvider;

@Module
public class HelperModule {
    protected final OKProvider host;

    public HelperModule(Activity activity) {
        host = OKProvider.ofActivity(activity);
    }


}
