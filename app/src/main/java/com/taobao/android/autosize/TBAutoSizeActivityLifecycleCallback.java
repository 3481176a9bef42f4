/*
 * Applies design-width scaling to activities whose class names appear in TBAutoSizeConfig's list,
 * and restores the initial density for every other activity. It checks this when an activity is
 * created and again on every resume. For listed FragmentActivity instances it also registers one
 * shared fragment callback, so their fragments re-trigger scaling. Each callback first offers the
 * call to $ipChange and runs its own body only when that hook does not take it.
 */
package com.taobao.android.autosize;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TBAutoSizeActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private static transient IpChange $ipChange;
    /**
     * One instance is shared by every FragmentActivity it is registered on; that class keeps no
     * fields, so sharing it mixes no state.
     */
    TBAutoSizeFragmentLifecycleCallback mAutoSizeFragmentLifecycleCallback = new TBAutoSizeFragmentLifecycleCallback();

    static {
        ReportUtil.addClassCallTime(203900726);
        ReportUtil.addClassCallTime(-1894394539);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // When the runtime reports support for this id, the whole call goes to $ipChange with
        // receiver and arguments packed in an array, and the body below is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142710")) {
            change.ipc$dispatch("142710", new Object[]{this, activity, savedInstanceState});
            return;
        }
        // Matching uses the exact fully qualified class name, so a subclass of a listed activity
        // is not matched, and a null list sends every activity to the reset branch.
        if(TBAutoSizeConfig.getInstance().getAutoSizeActivities() != null && TBAutoSizeConfig.getInstance().getAutoSizeActivities().contains(activity.getClass().getName())) {//开启Activity适配
            // Registering with recursive set to true makes child fragments report too; it happens
            // only at creation, so each listed activity instance registers once.
            if(activity instanceof FragmentActivity) { //为Activity对应的所有Fragment进行布局加载时的适配
                ((FragmentActivity)activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this.mAutoSizeFragmentLifecycleCallback, true);
            }
            // UI设计图的宽度
            TBAutoSize.autoSize(activity, TBAutoSizeConfig.getInstance().getDesignWidthInDp(),true); //适配Activity
        } else {
            // The width in dp is the screen width in pixels divided by the initial density,
            // truncated to int: 1080 px at density 3 gives 360, and 1081 px also gives 360.
            TBAutoSize.reset(activity,TBAutoSizeConfig.getInstance().getInitDensity(),(int)(activity.getResources().getDisplayMetrics().widthPixels/TBAutoSizeConfig.getInstance().getInitDensity()));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142726")) {
            change.ipc$dispatch("142726", new Object[]{this, activity});
            return;
        }
        // Repeats the creation check on each resume but passes false instead of true, so scaling
        // is re-applied whenever the activity comes back to the foreground.
        if(TBAutoSizeConfig.getInstance().getAutoSizeActivities() != null && TBAutoSizeConfig.getInstance().getAutoSizeActivities().contains(activity.getClass().getName())) {//开启Activity适配
            TBAutoSize.autoSize(activity, TBAutoSizeConfig.getInstance().getDesignWidthInDp(),false);
        } else {
            TBAutoSize.reset(activity,TBAutoSizeConfig.getInstance().getInitDensity(),(int)(activity.getResources().getDisplayMetrics().widthPixels/TBAutoSizeConfig.getInstance().getInitDensity()));
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This and the remaining callbacks only forward to $ipChange when supported and otherwise
        // do nothing.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142718")) {
            change.ipc$dispatch("142718", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142723")) {
            change.ipc$dispatch("142723", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142733")) {
            change.ipc$dispatch("142733", new Object[]{this, activity, outState});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142739")) {
            change.ipc$dispatch("142739", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142748")) {
            change.ipc$dispatch("142748", new Object[]{this, activity});
        }
    }
}
