/*
 * Receives every activity lifecycle callback for the application, keeps its own records and
 * forwards each event by name to the ALiFlutterInstanceManager singleton. It holds the live
 * activities in creation order, adding each on create and removing it on destroy, and it remembers
 * the last resumed one. The list is updated before forwarding, so the manager sees a new activity
 * already listed and a destroyed one already gone.
 */
package com.alibaba.aliflutter.container;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ALiFlutterLifeCycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * The same dispatch check as in the manager applies: when support accepts an id, the call goes
     * to ipc$dispatch instead of the body.
     */
    private static transient IpChange $ipChange;

    /**
     * Activities in the order they were created; the manager's started check reads the last two
     * positions.
     */
    private ArrayList<Activity> activitieStack = new ArrayList<>();

    /**
     * Assigned only in onActivityResumed, so it keeps the most recently resumed activity even
     * after that activity pauses or is destroyed.
     */
    private Activity activeActivity;

    static {
        ReportUtil.addClassCallTime(-1793208548);
        ReportUtil.addClassCallTime(-1894394539);
    }

    public Activity getActiveActivity() {

        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"-1004819422")){
            return (Activity)ipChange.ipc$dispatch("-1004819422",new Object[]{this});
        }
        return activeActivity;
    }

    /**
     * Returns the field itself, so callers see later additions and removals.
     */
    public ArrayList<Activity> getActivitieStack() {

        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"1707227091")){
            return (ArrayList<Activity>)ipChange.ipc$dispatch("1707227091",new Object[]{this});
        }
        return activitieStack;
    }

    /**
     * Protected, so instances come only from this package or subclasses; the manager builds one in
     * configFlutterLifecycleHandler.
     */
    protected ALiFlutterLifeCycleHandler() {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"-1311193589")){
            ipChange.ipc$dispatch("-1311193589",new Object[]{this,activity,bundle});
            return ;
        }
        // The contains check keeps an activity from being listed twice if a created event is
        // reported again.
        if(!activitieStack.contains(activity)){
            activitieStack.add(activity);
        }
        ALiFlutterInstanceManager.getSingleton().updateFlutterInstanceLifecycle(activity,"onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {

        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"1344962736")){
            ipChange.ipc$dispatch("1344962736",new Object[]{this,activity});
            return ;
        }
        ALiFlutterInstanceManager.getSingleton().updateFlutterInstanceLifecycle(activity,"onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {

        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"-2135748582")){
            ipChange.ipc$dispatch("-2135748582",new Object[]{this,activity});
            return ;
        }
        activeActivity = activity;
        ALiFlutterInstanceManager.getSingleton().updateFlutterInstanceLifecycle(activity,"onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {

        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"82184527")){
            ipChange.ipc$dispatch("82184527",new Object[]{this,activity});
            return ;
        }
        ALiFlutterInstanceManager.getSingleton().updateFlutterInstanceLifecycle(activity,"onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {

        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"1136131300")){
            ipChange.ipc$dispatch("1136131300",new Object[]{this,activity});
            return ;
        }
        ALiFlutterInstanceManager.getSingleton().updateFlutterInstanceLifecycle(activity,"onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"-427922526")){
            ipChange.ipc$dispatch("-427922526",new Object[]{this,activity,bundle});
            return ;
        }
        ALiFlutterInstanceManager.getSingleton().updateFlutterInstanceLifecycle(activity,"onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"-988738664")){
            ipChange.ipc$dispatch("-988738664",new Object[]{this,activity});
            return ;
        }
        // Removing before forwarding drops the destroyed activity from the list the manager
        // indexes.
        if(activitieStack.contains(activity)){
            activitieStack.remove(activity);
        }
        ALiFlutterInstanceManager.getSingleton().updateFlutterInstanceLifecycle(activity,"onActivityDestroyed");
    }
}
