/*
 * Base for page components that gives default Component2 behaviour. init keeps the Activity and
 * ALBiometricsParams in public fields, and the other hooks do nothing and return fixed values.
 * Subclasses override the hooks they need. The two fields stay null until init runs, so any code
 * that reads them must come after it. Every method except isBlocking first offers the call to an
 * installed IpChange patch.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.view.KeyEvent;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.logic.view.ALBiometricsActivityParentView;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;
import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 页面基础Component
 *
 */
public abstract class BasePageComponent implements Component2 {

    private static transient IpChange $ipChange;

    public static final String TAG = "AlBiometricsPageComponent";

    public Activity activity;

    public ALBiometricsParams params;

    static {
        ReportUtil.addClassCallTime(1769692968);
        ReportUtil.addClassCallTime(1769692970);
    }

    /**
     * Keeps only the activity and params; the config and event listener are not stored, and the
     * result is always false.
     */
    @Override
    public boolean init(Activity activity, ALBiometricsParams activityParams, ALBiometricsConfig alBiometricsConfig,
        ALBiometricsEventListener alBiometricsEventListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185314")) {
            return (Boolean) change.ipc$dispatch("185314", new Object[]{this, activity, activityParams, alBiometricsConfig, alBiometricsEventListener});
        }
        this.params = activityParams;
        this.activity = activity;
        return false;
    }

    /**
     * By default no views are added to the parent.
     */
    @Override
    public void attachView(ALBiometricsActivityParentView parentView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185328")) {
            change.ipc$dispatch("185328", new Object[]{this, parentView});
        }
    }

    @Override
    public boolean isBusy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185344")) {
            return (Boolean) change.ipc$dispatch("185344", new Object[]{this});
        }
        return false;
    }

    /**
     * Unlike the other hooks, this one has no patch check and always returns false.
     */
    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public boolean onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185355")) {
            return (Boolean) change.ipc$dispatch("185355", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185377")) {
            return (Boolean) change.ipc$dispatch("185377", new Object[]{this, keyCode, event});
        }
        // Returns true by default, while every other boolean hook here returns false.
        return true;
    }

    @Override
    public boolean onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185394")) {
            return (Boolean) change.ipc$dispatch("185394", new Object[]{this});
        }
        return false;
    }

}
