/*
 * Base activity that, on Android 9 only, probes the activity manager with this activity's token
 * right after creation and remembers whether that binder call failed. The flag is shared with
 * getResources. Once the flag is set, a getResources call whose stack shows
 * reportSizeConfigurations at frame 3 receives a FixResources whose size configuration list is
 * null, while every other caller gets the normal resources. A static initializer runs
 * ActivityManagerHook.initHook once when the class loads, before any instance exists.
 */
package me.ele.application.ui.Launcher;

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
import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.InvocationTargetException;

import me.ele.base.DebugConfig;
import me.ele.base.utils.ReflectHelper;
import me.ele.log.LogUtil2;

public class FixRouteActivity extends AppCompatActivity {
    private static transient IpChange $ipChange;

    static {
        ActivityManagerHook.initHook();
    }

    /**
     * Becomes true only when the API 28 probe throws RemoteException or InvocationTargetException.
     * It starts false, so on other versions getResources always takes the normal path.
     */
    private boolean mIsFail = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36939")) {
            change.ipc$dispatch("36939", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        checkActivityToken4Android9();
    }

    private void checkActivityToken4Android9() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36911")) {
            change.ipc$dispatch("36911", new Object[]{this});
            return;
        }
        try {
            // The comparison is an exact match on API level 28; every other version skips the
            // probe.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                // getService is static, so null is passed as the receiver; the returned object is
                // used as the IActivityManager instance for the next call.
                Object iam = ReflectHelper.invokeMethod(ActivityManager.class, null, "getService", new Object[0]);
                Object token = ReflectHelper.getFieldValue(Activity.class, this, "mToken");
                // The boolean result is only logged. What the probe decides is whether the binder
                // call throws.
                boolean flag = (Boolean) ReflectHelper.invokeMethod(Class.forName("android.app.IActivityManager"), iam, "isTopOfTask", new Class[]{IBinder.class}, new Object[]{token});
                if (DebugConfig.enabled) me.ele.base.log.LogUtil2.verbose(TAG, "flag = " + flag);
            }
        } catch (RemoteException | InvocationTargetException e) {
            mIsFail = true;
            LogUtil2.logError(TAG, "link_fail", "", e);
            if (DebugConfig.enabled) e.printStackTrace();
        } catch (Throwable e) {
            LogUtil2.logError(TAG, "link_throwable", "", e);
            if (DebugConfig.enabled) e.printStackTrace();
        }
    }

    // After a failed token check, calls coming from reportSizeConfigurations get
    // resources that report no size configurations
    @Override
    public Resources getResources() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36927")) {
            return (Resources) change.ipc$dispatch("36927", new Object[]{this});
        }
        if (mIsFail) {
            // The length check keeps index 3 in range before its method name is compared.
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            if (stackTraceElements != null && stackTraceElements.length > 3 &&
                    TextUtils.equals(stackTraceElements[3].getMethodName(), "reportSizeConfigurations")) {
                LogUtil2.logContent(TAG, "getResourcesGoal", 4, "");
                // A fresh instance is built on each matching call, with default DisplayMetrics and
                // Configuration rather than the activity's own.
                return new FixResources(getAssets(), new DisplayMetrics(), new Configuration());
            }
        }
        return super.getResources();
    }

    /**
     * This is an inner, non-static class, so each instance holds a reference to the enclosing
     * activity.
     */
    public class FixResources extends Resources {
        private static transient IpChange $ipChange;

        public FixResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
            super(assets, metrics, config);
        }

        @Override
        public Configuration[] getSizeConfigurations() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "37061")) {
                return (Configuration[]) change.ipc$dispatch("37061", new Object[]{this});
            }
            LogUtil2.logContent(TAG, "getSizeConfigurations", 4, "");
            // Returning null reports that there are no size configurations to the code that
            // requested them.
            return null;
        }
    }

    private static final String TAG = "FixRouteActivity";
}
