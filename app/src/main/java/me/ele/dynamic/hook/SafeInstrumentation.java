/*
 * Intercepts activity creation. An activity is built normally unless its class belongs to a plugin
 * bundle that is not installed yet, or it is ShootLauncher while the lshoot module is not
 * installed. In those cases the intent is pointed at PluginDelegateActivity and marked with
 * restore=1, and an instance of the delegate is returned instead. It also logs each completed
 * onCreate and reports every activity exception as handled.
 */
package me.ele.dynamic.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.android.tools.bundleInfo.BundleListing;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.dynamic.plugin.SplitPluginManager;

public class SafeInstrumentation extends Instrumentation {

    private static transient IpChange $ipChange;

    private static final String TAG = "SafelyInstrumention";

    SafeInstrumentation() {
    }

    /**
     * The bundle listing is loaded before each lookup. Because && and || short-circuit,
     * isModuleInstalled(bundleInfo.featureName) runs only when a bundle was found. For example, a
     * plugin activity whose feature is not installed fails the first clause and is replaced, while
     * a non-plugin activity other than ShootLauncher passes both clauses. The delegate class is
     * loaded through the cl the framework passed in. The original Intent object is changed in
     * place, so its other extras stay on it.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (AndroidInstantRuntime.support($ipChange, "65020")) {
            return (Activity)$ipChange.ipc$dispatch("65020", new Object[] { this, cl, className, intent });
        }

        LogUtil2.error(TAG, "newActivity: " + className);
        AppLogger.logWarn("dynamicfeature", TAG, true, "newActivity: " + className);
        SplitPluginManager.getInstance().loadBundleInfos(BaseApplication.get());
        BundleListing.BundleInfo bundleInfo = SplitPluginManager.getInstance().findBundleByActivity(className);
        if ((SplitPluginManager.getInstance().findBundleByActivity(className) == null || SplitPluginManager.getInstance().isModuleInstalled(bundleInfo.featureName)) && (!TextUtils.equals(className, "me.ele.warlock.o2olifecircle.activity.ShootLauncher") || SplitPluginManager.getInstance().isModuleInstalled("lshoot"))) {
            return super.newActivity(cl, className, intent);
        } else {
            if (bundleInfo != null) {
                LogUtil2.error(TAG, "newActivity start install: " + bundleInfo.featureName);
                AppLogger.logWarn("dynamicfeature", TAG, true, "newActivity start install: " + bundleInfo.featureName);
            }

            intent.setComponent(new ComponentName("", "me.ele.dynamic.activity.PluginDelegateActivity"));
            intent.putExtra("restore", 1);
            Activity activity = (Activity)cl.loadClass("me.ele.dynamic.activity.PluginDelegateActivity").newInstance();
            LogUtil2.error(TAG, "after modify intent: ");
            return activity;
        }
    }

    /**
     * Runs the normal onCreate first and only then logs the class, so the log line appears only
     * when onCreate returns without throwing.
     */
    @Override
    public void callActivityOnCreate(Activity activity, Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange, "65012")) {
            $ipChange.ipc$dispatch("65012", new Object[] { this, activity, bundle });
            return;
        }

        super.callActivityOnCreate(activity, bundle);
        LogUtil2.error(TAG, "callActivityOnCreate: " + activity.getComponentName().getClassName());
    }

    /**
     * Returning true tells the framework the exception has been handled, so its own handling is
     * skipped; the throwable is only written to the log.
     */
    @Override
    public boolean onException(Object obj, Throwable throwable) {
        if (AndroidInstantRuntime.support($ipChange, "65025")) {
            return (boolean)$ipChange.ipc$dispatch("65025", new Object[] { this, obj, throwable });
        }

        Log.e(TAG, "Throwable--------", throwable);
        return true;
    }
}
