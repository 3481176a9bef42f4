/*
 * Supplies the Triver runtime with host-app environment details: the application instance, the
 * activity that ActivityTracker reports as current, app resources and the fixed app name "ELMC".
 */
package me.ele.eriver.elmc;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.alibaba.triver.impl.TriverEnvProxy;

import java.lang.ref.WeakReference;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;

public class TRiverEnvProxyImpl extends TriverEnvProxy {
    @Override
    public Application getApplicationContext() {
        return BaseApplication.get();
    }

    @Override
    public WeakReference<Activity> getTopActivity() {
        // A new weak reference is made on each call, so the runtime's reference does not keep the
        // activity alive.
        return new WeakReference<>(ActivityTracker.getInstance().getCurrentActivity());
    }

    @Override
    public Resources getResources(@Nullable String appId) {
        // The appId is ignored, so every mini app gets the host application's resources.
        return BaseApplication.get().getResources();
    }

    @Override
    public String getAppName() {
        return "ELMC";
    }
}
