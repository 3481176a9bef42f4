/*
 * Holds three login-related feature flags in a single eagerly created instance and exposes them
 * through getters. Every method first asks AndroidInstantRuntime whether the $ipChange hook
 * handles its string id; if it does, the work goes to ipc$dispatch and the hook's result is used.
 * Otherwise each getter returns its static flag.
 */
package com.ali.user.mobile.login;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoginStrategyDowngrade {
    // Hot-patch hook, resolved by the instant runtime by name
    private static transient IpChange $ipChange;
    private static final String TAG = "LoginStrategyDowngrade";
    /**
     * Created when the class loads, so getInstance needs no locking to return the same object on
     * each call.
     */
    private final static LoginStrategyDowngrade mInstance = new LoginStrategyDowngrade();

    private LoginStrategyDowngrade() {
    }

    public static LoginStrategyDowngrade getInstance(){
        IpChange change = $ipChange;
        // A supported id hands the call to the hook and skips the local body.
        if (AndroidInstantRuntime.support(change, "124877")) {
            return (LoginStrategyDowngrade) change.ipc$dispatch("124877", new Object[0]);
        }
        return mInstance;
    }

    /**
     * All three flags start true, so without a hook every getter reports true.
     */
    private static boolean mIsNewLoginStrategy = true;
    private static boolean mIsOpenFinger = true;
    private static boolean mIsUseNetRegion = true;

    private static final AtomicBoolean mIsInit = new AtomicBoolean(false);

    public boolean isNewLoginStrategy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124888")) {
            // The dispatch result is unboxed, so a null from the hook would throw
            // NullPointerException.
            return (Boolean) change.ipc$dispatch("124888", new Object[]{this});
        }
        return mIsNewLoginStrategy;
    }

    public boolean isOpenFinger(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124892")) {
            return (Boolean) change.ipc$dispatch("124892", new Object[]{this});
        }
        return mIsOpenFinger;
    }

    public boolean isOpenSelectRegion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124894")) {
            return (Boolean) change.ipc$dispatch("124894", new Object[]{this});
        }
        // This getter reads mIsUseNetRegion.
        return mIsUseNetRegion;
    }

    private void  initOrangeUpdateListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124886")) {
            change.ipc$dispatch("124886", new Object[]{this});
        }
    }

    /**
     * The body only forwards to the hook, so without one the call does nothing.
     */
    public void initNewLoginStrategy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124880")) {
            change.ipc$dispatch("124880", new Object[]{this});
        }
    }

}
