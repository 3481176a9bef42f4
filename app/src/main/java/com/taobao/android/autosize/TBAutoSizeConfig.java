package com.taobao.android.autosize;

import android.app.Activity;
import android.content.res.Resources;

import com.taobao.android.autosize.lifecycle.TBAutoSizeActivityLifecycleCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Settings of screen scaling: the activities scaled to the design width (by class name), the
 * design width in dp, and the density the screen had at start, used to undo scaling.
 */
public class TBAutoSizeConfig {
    private static final TBAutoSizeConfig INSTANCE = new TBAutoSizeConfig();

    private final Set<String> autoSizeActivities = new CopyOnWriteArraySet<>();
    private final float initDensity = Resources.getSystem().getDisplayMetrics().density;
    private final TBAutoSizeActivityLifecycleCallback activityLifecycleCallback = new TBAutoSizeActivityLifecycleCallback();
    private int designWidthInDp = 375;

    public static TBAutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public Set<String> getAutoSizeActivities() {
        return autoSizeActivities;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    public float getInitDensity() {
        return initDensity;
    }

    /** The activity last resumed, as seen by the lifecycle callback of this config. */
    public Activity getResumedActivity() {
        return activityLifecycleCallback.getResumedActivity();
    }
}
