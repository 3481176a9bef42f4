/*
 * Answers the loader's activity requests with the activity that ActivityTracker currently reports
 * as current.
 */
package me.ele.android.emagex.adapter;

import android.app.Activity;

import me.ele.base.ActivityTracker;

public class ActivityProvider implements me.ele.android.lmagex.loader.ActivityProvider {
    @Override
    public Activity getActivity() {
        return ActivityTracker.getInstance2().getCurrentActivity();
    }
}
