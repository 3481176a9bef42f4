/*
 * Application-wide activity callbacks that apply the auto-size density. Activities named in
 * TBAutoSizeConfig are scaled to the design width on create and on resume. All other activities
 * are reset to the initial density and their own width in dp. The class also keeps a weak
 * reference to the most recent resumed activity, which callers read through getResumedActivity. It
 * keeps a list of currently resumed activities to detect when more than one is resumed at once. On
 * tablets it starts a rotation observer on create and stops it on destroy.
 */
package com.taobao.android.autosize.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import com.taobao.android.autosize.TBAutoSize;
import com.taobao.android.autosize.TBAutoSizeConfig;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.android.autosize.orientation.AutoRotationOperator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TBAutoSizeActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * The weak reference lets a finished activity be collected even if no later resume replaces
     * it.
     */
    WeakReference<Activity> mResumedActivity = null;

    /**
     * An activity is added on resume and removed on pause, so the list holds only activities that
     * are resumed now.
     */
    private final List<Activity> resumedActivities = new ArrayList<>();

    /**
     * This is a latch. It becomes true the first time two activities are resumed together and is
     * never reset to false.
     */
    private volatile boolean isMultiResumed = false;

    /**
     * The device-type queries below run only on the first created activity.
     */
    boolean isFirst = true;

    TBAutoSizeFragmentLifecycleCallback mAutoSizeFragmentLifecycleCallback = new TBAutoSizeFragmentLifecycleCallback();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (TBAutoSizeConfig.getInstance().getAutoSizeActivities() != null
                && TBAutoSizeConfig.getInstance().getAutoSizeActivities().contains(activity.getClass().getName())) {
            if(activity instanceof FragmentActivity){
                ((FragmentActivity)activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(mAutoSizeFragmentLifecycleCallback, true);
            }
            // The third argument is true here at creation and false in onActivityResumed.
            TBAutoSize.autoSize(activity, TBAutoSizeConfig.getInstance().getDesignWidthInDp(), true);
        } else {
            // The width in dp is the pixel width divided by the initial density, truncated by the
            // int cast. For example, 1080 px / 3.0 gives 360, and 1080 px / 2.75 gives 392.7,
            // which becomes 392.
            TBAutoSize.reset(activity, TBAutoSizeConfig.getInstance().getInitDensity(),
                    (int) (activity.getResources().getDisplayMetrics().widthPixels / TBAutoSizeConfig.getInstance().getInitDensity()));
        }
        if(isFirst){
            isFirst = false;
            // Query the device type once on the first created activity
            TBDeviceUtils.isFoldDevice(activity);
            TBDeviceUtils.isFlipDevice(activity);
            TBDeviceUtils.isTablet(activity);
        }
        // Tablets start observing rotation and have their requested orientation set;
        // onActivityDestroyed stops the observer.
        if(TBDeviceUtils.isTablet(activity)){
            AutoRotationOperator autoRotationOperator =  AutoRotationOperator.getAutoRotationOperator(activity);
            if(autoRotationOperator != null) {
                autoRotationOperator.startObserver();
            }
            TBAutoSize.autoSetRequestedOrientation(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A new reference is created only when the resumed activity differs from the one already
        // held.
        if (mResumedActivity == null || mResumedActivity.get() != activity) {
            mResumedActivity = new WeakReference<>(activity);
        }
        if (TBAutoSizeConfig.getInstance().getAutoSizeActivities() != null
                && TBAutoSizeConfig.getInstance().getAutoSizeActivities().contains(activity.getClass().getName())) {
            TBAutoSize.autoSize(activity, TBAutoSizeConfig.getInstance().getDesignWidthInDp(), false);
        } else {
            TBAutoSize.reset(activity, TBAutoSizeConfig.getInstance().getInitDensity(),
                    (int) (activity.getResources().getDisplayMetrics().widthPixels / TBAutoSizeConfig.getInstance().getInitDensity()));
        }

        // Two entries mean two activities are resumed at the same moment without a pause in
        // between.
        resumedActivities.add(activity);
        if (!isMultiResumed && resumedActivities.size() > 1) {
            isMultiResumed = true;
        }
    }

    /**
     * This re-points the resumed-activity reference at the first resumed activity whose class name
     * equals activityInfo.name. If several instances of that class are resumed, the earliest one
     * added wins. If none match, the reference is unchanged.
     */
    public void onTopActivityResumed(ActivityInfo activityInfo) {
        if (null == activityInfo) {return;}
        for (Activity a:resumedActivities) {
            if ( a.getClass().getName().equals(activityInfo.name)) {
                mResumedActivity = new WeakReference<>(a);
                break;
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // List.remove drops one occurrence of this activity, matching the single add on resume.
        resumedActivities.remove(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(TBDeviceUtils.isTablet(activity)){
            AutoRotationOperator autoRotationOperator = AutoRotationOperator.getAutoRotationOperator(activity);
            if(autoRotationOperator != null) {
                autoRotationOperator.stopObserver();
            }
        }
    }

    /**
     * This returns null before any resume and after the referenced activity has been collected.
     */
    @Nullable
    public Activity getResumedActivity() {
        if (mResumedActivity == null) {
            return null;
        }
        return mResumedActivity.get();
    }

    public boolean isMultiResumed() {
        return isMultiResumed;
    }

}
