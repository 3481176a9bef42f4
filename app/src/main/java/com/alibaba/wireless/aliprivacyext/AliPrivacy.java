/*
 * Entry point over AliPrivacyCore. The static init methods set up the core, passing it an
 * OrangeConfigAdapter and a UtAdapter, and then register plugins through ApPluginManager. The
 * singleton's instance methods forward status, settings and request calls straight to
 * AliPrivacyCore. init, launchInit and lazyInit differ only in which ApPluginManager method they
 * call, and all three go through initCore, so whichever runs first sets up the core and later
 * calls only log.
 */
package com.alibaba.wireless.aliprivacyext;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.aliprivacy.AliPrivacyCore;
import com.alibaba.wireless.aliprivacy.ApLog;
import com.alibaba.wireless.aliprivacy.AuthRequestListener;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;
import com.alibaba.wireless.aliprivacy.PermissionRequestListener;
import com.alibaba.wireless.aliprivacy.PrivacyAuthGetParam;
import com.alibaba.wireless.aliprivacy.PrivacyAuthResult;
import com.alibaba.wireless.aliprivacy.PrivacyAuthSetParam;
import com.alibaba.wireless.aliprivacy.PrivacyCode;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;
import com.alibaba.wireless.aliprivacyext.adapter.OrangeConfigAdapter;
import com.alibaba.wireless.aliprivacyext.adapter.UtAdapter;
import com.alibaba.wireless.aliprivacyext.plugins.ApPluginManager;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AliPrivacy {
    /**
     * When non-null, each method that checks it passes its arguments to ipc$dispatch under a
     * signature string and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Set to true only after AliPrivacyCore.init returns; initCore reads and writes it while
     * holding the class lock.
     */
    private static AtomicBoolean hasCoreInited;

    /**
     * Holds the singleton: INSTANCE is built when this class is first loaded, which happens on the
     * first getInstance call, and JVM class initialization creates it only once.
     */
    public static class InstanceHolder {
        public static transient volatile IpChange $ipChange;
        public static final AliPrivacy INSTANCE;

        static {
            ReportUtil.addClassCallTime(-2122075693);
            INSTANCE = new AliPrivacy();
        }

        private InstanceHolder() {
        }
    }

    static {
        ReportUtil.addClassCallTime(1994192850);
        hasCoreInited = new AtomicBoolean(false);
    }

    /**
     * Full setup: the core comes first, then ApPluginManager.registerPlugins, so plugins are
     * registered only after the core exists.
     */
    public static void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        initCore(context);
        ApPluginManager.registerPlugins();
        ApLog.d("AliPrivacy", "init finish");
    }

    /**
     * Startup variant that registers only the Weex plugin; if lazyInit runs later, its initCore
     * call only logs and only its plugin registration has an effect.
     */
    public static void launchInit(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("launchInit.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        initCore(context);
        ApPluginManager.registerWeexPlugin();
    }

    /**
     * Deferred variant that registers only the WindVane plugin; run after init or launchInit, it
     * leaves the core untouched.
     */
    public static void lazyInit(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("lazyInit.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        initCore(context);
        ApPluginManager.registerWindVanePlugin();
    }

    /**
     * Both the method modifier and the inner block lock AliPrivacy.class, so concurrent callers
     * run one at a time; once an init has succeeded, later callers find the flag true and only
     * log.
     */
    public static synchronized void initCore(Context context) {
        synchronized (AliPrivacy.class) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("initCore.(Landroid/content/Context;)V", new Object[]{context});
            } else if (hasCoreInited.get()) {
                ApLog.d("initCore", "already inited");
            } else {
                AliPrivacyCore.init(context, new OrangeConfigAdapter(), new UtAdapter());
                // The flag is set after init returns, so if AliPrivacyCore.init throws, the flag
                // stays false and the next call tries again.
                hasCoreInited.set(true);
            }
        }
    }

    public static AliPrivacy getInstance() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? InstanceHolder.INSTANCE : (AliPrivacy) ipChange.ipc$dispatch("getInstance.()Lcom/alibaba/wireless/aliprivacyext/AliPrivacy;", new Object[0]);
    }

    private AliPrivacy() {
    }

    /**
     * The instance methods hold no state and forward directly to AliPrivacyCore; unlike the scene
     * methods below, they do not call initCore themselves.
     */
    public AuthStatus getAuthStatus(Activity activity, AuthType authType) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? AliPrivacyCore.getAuthStatus(activity, authType) : (AuthStatus) ipChange.ipc$dispatch("getAuthStatus.(Landroid/app/Activity;Lcom/alibaba/wireless/aliprivacy/AuthType;)Lcom/alibaba/wireless/aliprivacy/AuthStatus;", new Object[]{this, activity, authType});
    }

    /**
     * Same lookup, keyed by a String instead of an AuthType.
     */
    public AuthStatus getAuthStatus(Activity activity, String str) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? AliPrivacyCore.getAuthStatus(activity, str) : (AuthStatus) ipChange.ipc$dispatch("getAuthStatus.(Landroid/app/Activity;Ljava/lang/String;)Lcom/alibaba/wireless/aliprivacy/AuthStatus;", new Object[]{this, activity, str});
    }

    public void openAuthSettings(Context context, AuthType authType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AliPrivacyCore.openAuthSettings(context, authType);
        } else {
            ipChange.ipc$dispatch("openAuthSettings.(Landroid/content/Context;Lcom/alibaba/wireless/aliprivacy/AuthType;)V", new Object[]{this, context, authType});
        }
    }

    /**
     * Overload that passes the OnOpenSettingListener through to AliPrivacyCore unchanged.
     */
    public void openAuthSettings(Context context, AuthType authType, OnOpenSettingListener onOpenSettingListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AliPrivacyCore.openAuthSettings(context, authType, onOpenSettingListener);
        } else {
            ipChange.ipc$dispatch("openAuthSettings.(Landroid/content/Context;Lcom/alibaba/wireless/aliprivacy/AuthType;Lcom/alibaba/wireless/aliprivacy/router/listener/OnOpenSettingListener;)V", new Object[]{this, context, authType, onOpenSettingListener});
        }
    }

    /**
     * The result comes back through authRequestListener rather than as a return value.
     */
    public void requestAuth(Context context, AuthType authType, AuthRequestListener authRequestListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AliPrivacyCore.requestAuth(context, authType, authRequestListener);
        } else {
            ipChange.ipc$dispatch("requestAuth.(Landroid/content/Context;Lcom/alibaba/wireless/aliprivacy/AuthType;Lcom/alibaba/wireless/aliprivacy/AuthRequestListener;)V", new Object[]{this, context, authType, authRequestListener});
        }
    }

    /**
     * Overload taking an array of strings, which reports through a PermissionRequestListener.
     */
    public void requestAuth(Context context, String[] strArr, PermissionRequestListener permissionRequestListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AliPrivacyCore.requestAuth(context, strArr, permissionRequestListener);
        } else {
            ipChange.ipc$dispatch("requestAuth.(Landroid/content/Context;[Ljava/lang/String;Lcom/alibaba/wireless/aliprivacy/PermissionRequestListener;)V", new Object[]{this, context, strArr, permissionRequestListener});
        }
    }

    /** Records the user's per-scene switches; the core is set up first if needed. */
    public static PrivacyCode setAuthStatusByScene(Context context, PrivacyAuthSetParam param) {
        // This method does no $ipChange check of its own; initCore still does.
        initCore(context);
        return AliPrivacyCore.setAuthStatusByScene(context, param);
    }

    /** Each scene's permissions with their status; the core is set up first if needed. */
    public static List<PrivacyAuthResult> queryAuthStatus(Context context, PrivacyAuthGetParam param) {
        initCore(context);
        return AliPrivacyCore.queryAuthStatus(context, param);
    }

    /** Whether the app may read the clipboard: no system permission guards it, so it may. */
    public static boolean queryClipBoardPermission(Context context) {
        return true;
    }
}
