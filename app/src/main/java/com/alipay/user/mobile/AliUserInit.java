/*
 * Keeps login-module state in static fields: the user id, the application Context and a debuggable
 * flag. init stores the Context and, while its flag is unset, reads the debug flag and passes the
 * Context to SsoLoginUtils, DeviceInfo and AppInfo. getApplicationContext falls back to
 * LauncherApplication's Context when init has set none. Each public method first checks $ipChange
 * and, when it reports support for that method's key, forwards the call to it and skips its own
 * body.
 */
package com.alipay.user.mobile;

import android.content.Context;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.security.util.SsoLoginUtils;
import com.alipay.user.mobile.dataprovider.AppDataProvider;
import com.alipay.user.mobile.info.AppInfo;
import com.alipay.user.mobile.info.DeviceInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class AliUserInit {
    private static transient IpChange $ipChange;
    private static Context context;
    private static boolean debuggable;
    /**
     * Guards the one-time setup in init and starts false in the static block.
     */
    private static AtomicBoolean initialized;
    /**
     * Stays null until setUid runs; getUid returns it unchanged.
     */
    private static String uid = null;

    static {
        ReportUtil.addClassCallTime(-2015209607);
        initialized = new AtomicBoolean(false);
    }

    public static String getUid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162159")) {
            return (String) change.ipc$dispatch("162159", new Object[0]);
        }
        return uid;
    }

    public static void setUid(String userId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162209")) {
            change.ipc$dispatch("162209", new Object[]{userId});
            return;
        }
        uid = userId;
    }

    public static Context getApplicationContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162146")) {
            return (Context) change.ipc$dispatch("162146", new Object[0]);
        }
        // The class lock keeps two threads calling this together from both filling the field.
        synchronized (AliUserInit.class) {
            // A Context already stored by init wins, so the fallback is read only while the field
            // is null.
            if (context == null) {
                context = LauncherApplication.getContext();
            }
        }
        return context;
    }

    public static void init(Context appContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162174")) {
            change.ipc$dispatch("162174", new Object[]{appContext});
            return;
        }
        // Assigned on every call, so a later call replaces what getApplicationContext returns even
        // though the setup below is skipped.
        context = appContext;
        // The flag is set only after all four steps return, so if one throws it stays false and
        // the next call retries; initDebugFlag must follow the assignment above because it reads
        // context.
        if (!initialized.get()) {
            initDebugFlag();
            SsoLoginUtils.init(context);
            DeviceInfo.getInstance().init(context);
            AppInfo.getInstance().init(context);
            initialized.set(true);
        }
    }

    public static void setAppDataProvider(AppDataProvider appDataProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162198")) {
            change.ipc$dispatch("162198", new Object[]{appDataProvider});
            return;
        }
        // There is no initialized check here, so this can be called before or after init.
        AppInfo.getInstance().setDataProvider(appDataProvider);
    }

    private static void initDebugFlag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162124")) {
            change.ipc$dispatch("162124", new Object[0]);
            return;
        }
        // Any failure, including a null context or an unknown package name, leaves debuggable
        // false.
        try {
            // flag 2 is ApplicationInfo.FLAG_DEBUGGABLE
            debuggable = (context.getPackageManager().getApplicationInfo(context.getPackageName(), 16384).flags & 2) != 0;
        } catch (Exception e) {
            debuggable = false;
        }
    }

    /**
     * Returns false until init has run, since a static boolean starts false.
     */
    public static boolean isAppDebug() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162178")) {
            return ((Boolean) change.ipc$dispatch("162178", new Object[0])).booleanValue();
        }
        return debuggable;
    }

    /**
     * Returns the same field as isAppDebug.
     */
    public static boolean isDebugable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162194")) {
            return ((Boolean) change.ipc$dispatch("162194", new Object[0])).booleanValue();
        }
        return debuggable;
    }
}
