/*
 * Startup task that calls onRequest on the bridge stored in LauncherBridges.bFBizRequestBridge.
 * execute2 and createDelegate share one getter, so both read that static field at the moment they
 * run, and execute2 does nothing while the field is null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.BFBizRequestBridge;

public class BFBizRequestInitTask extends InitTask {

    public BFBizRequestInitTask(@NonNull String n) {
        super(n);
    }

    @Override
    public String getName() {
        return "InitBFBizRequest";
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap params) {
        BFBizRequestBridge bfBizRequestBridge = getBFBizRequestBridge(application);
        if(bfBizRequestBridge != null) {
            bfBizRequestBridge.onRequest();
        }
    }


    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBFBizRequestBridge(application);
    }

    @Nullable
    public BFBizRequestBridge getBFBizRequestBridge(@NonNull Application application) {
        return LauncherBridges.bFBizRequestBridge;
    }

}
