/*
 * A base activity for landing screens. On Android 9 only, it probes the system activity manager by
 * reflection when created and records whether that probe failed. getResources then uses the
 * recorded failure: calls coming from reportSizeConfigurations get a throwaway Resources whose
 * getSizeConfigurations yields null, and every other call gets the normal resources. An
 * ActivityManagerHook is installed when the class is loaded.
 */
package me.ele.warlock.extlink.app.v2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.InvocationTargetException;

import me.ele.application.ui.Launcher.ActivityManagerHook;
import me.ele.base.DebugConfig;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ReflectHelper;
import me.ele.log.LogUtil2;

public class BaseLandingFixRouteActivity extends BaseActivity {

    private static transient IpChange $ipChange;

    /**
     * Set only in checkActivityTask, when the probe ends in RemoteException or
     * InvocationTargetException; read by getResources.
     */
    private boolean linkFailed;

    static {
        // Runs once per process, when this class is first loaded, before any subclass instance
        // exists.
        ActivityManagerHook.initHook();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148429")) {
            incrementalChange.ipc$dispatch("148429", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        // Runs during creation, so linkFailed is decided before later getResources calls inspect
        // it.
        checkActivityTask();
    }

    private void checkActivityTask() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148408")) {
            incrementalChange.ipc$dispatch("148408", new Object[]{this});
            return;
        }

        try {
            // Android 9 only: probe isTopOfTask via reflection; a failure marks the link as broken.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                // getService is static, so null is passed as the target; the activity's private
                // mToken is then read and passed to isTopOfTask as its IBinder argument.
                Object activityManager = ReflectHelper.invokeMethod(ActivityManager.class, null, "getService", new Object[0]);
                Object token = ReflectHelper.getFieldValue(Activity.class, this, "mToken");

                // The boolean result only feeds the debug log; what counts is whether the call
                // throws.
                boolean flag = (Boolean) ReflectHelper.invokeMethod(
                        Class.forName("android.app.IActivityManager"),
                        activityManager,
                        "isTopOfTask",
                        new Class[]{IBinder.class},
                        new Object[]{token}
                );
                if (DebugConfig.DEBUG) {
                    LogUtil2.debug("FixRouteActivity", "flag = " + flag);
                }
            }
        } catch (RemoteException | InvocationTargetException e) {
            linkFailed = true;
            LogUtil2.logError("FixRouteActivity", "link_fail", "", e);
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
            LogUtil2.logError("FixRouteActivity", "link_throwable", "", throwable);
            if (DebugConfig.DEBUG) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public Resources getResources() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148424")) {
            return (Resources) incrementalChange.ipc$dispatch("148424", new Object[]{this});
        }

        // When called from reportSizeConfigurations after a failed link, hand out stub resources.
        if (linkFailed) {
            final StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
            // The frame at index 3 is taken as the caller of getResources, and the length test
            // keeps that index in range.
            if (stackTraces != null && stackTraces.length > 3
                    && TextUtils.equals("reportSizeConfigurations", stackTraces[3].getMethodName())) {
                LogUtil2.logContent("FixRouteActivity", "getResourcesGoal", 4, "");
                // A new instance for each matching call, sharing this activity's assets but with
                // empty DisplayMetrics and Configuration.
                return new HiddenSizeResources(getAssets(), new DisplayMetrics(), new Configuration());
            }
        }

        return super.getResources();
    }

    /**
     * Handed out only on the reportSizeConfigurations path; getSizeConfigurations logs each call
     * and returns null rather than a list of size configurations.
     */
    public class HiddenSizeResources extends Resources {

        private static transient IpChange $ipChange;

        public HiddenSizeResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
            super(assets, metrics, config);
        }

        public Configuration[] getSizeConfigurations() {
            IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "148438")) {
                return (Configuration[]) incrementalChange.ipc$dispatch("148438", new Object[]{this});
            }

            LogUtil2.logContent("FixRouteActivity", "getSizeConfigurations", 4, "");
            return null;
        }
    }

}
