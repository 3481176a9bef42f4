/*
 * Keeps process-wide settings in static fields. The static block fills two maps, a scoped config
 * and a flat one, with platform, OS and device values. setApplication records the application,
 * works out whether it targets API 30 or higher, and adds its version name to the flat config. The
 * getters read these maps and the application's flags, returning null or false while no
 * application is set.
 */
package com.taobao.android.weex_framework;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the process-wide
 * environment that the engine would hand to scripts. MUSEngine.initialize sets the application.
 */
public class MUSEnvironment {
    /**
     * Volatile, so an application set on one thread is seen by readers on any thread. isDebuggable
     * and isAccessibilityEnabled read it once into a local variable.
     */
    public static volatile Application sApp;
    /**
     * Set from the application's targetSdkVersion and left false until an application is set.
     */
    public static boolean sTarget30 = false;
    public static boolean sRemoveEmojiOnLower = false;

    private static final Map<String, Object> sConfig = new ConcurrentHashMap<>();
    private static final Map<String, Object> sWXConfig = new ConcurrentHashMap<>();

    static {
        // Seeds the "system" scope with platform, OS version, device model and user agent, and
        // creates the "sdk" scope empty.
        Map<String, Object> system = new ConcurrentHashMap<>();
        system.put("platform", "android");
        system.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        system.put("deviceModel", String.valueOf(Build.MODEL));
        system.put("userAgent", "Android/" + Build.VERSION.RELEASE);
        sConfig.put("system", system);
        sConfig.put("sdk", new ConcurrentHashMap<String, Object>());
        sWXConfig.put("platform", "android");
        sWXConfig.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        sWXConfig.put("userAgent", "Android/" + Build.VERSION.RELEASE);
    }

    static void setApplication(Application application) {
        sApp = application;
        // A null application clears sApp but leaves sTarget30 and appVersion as the last
        // application left them.
        if (application == null) return;
        sTarget30 = application.getApplicationInfo().targetSdkVersion >= 30;
        // A failed package lookup is ignored, and appVersion is then left unset.
        try {
            String version = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            if (version != null) sWXConfig.put("appVersion", version);
        } catch (Exception ignored) {
        }
    }

    public static Application getApplication() {
        return sApp;
    }

    /** The whole config: a scope ("system", "sdk", …) maps to its entries. */
    public static Map<String, Object> getConfig() {
        // Returns the live map, so a caller that changes it changes the config for everyone.
        return sConfig;
    }

    @SuppressWarnings("unchecked")
    public static String getConfig(String scope, String key) {
        // Null is returned for a null scope or key, an unknown scope, a scope that is not a map,
        // or a missing key. Other values come back as text, so getConfig("system", "platform")
        // gives "android".
        Object map = scope == null ? null : sConfig.get(scope);
        if (!(map instanceof Map) || key == null) return null;
        Object value = ((Map<String, Object>) map).get(key);
        return value == null ? null : String.valueOf(value);
    }

    @SuppressWarnings("unchecked")
    static void setConfig(String scope, String key, Object value) {
        // scope and key must not be null, because ConcurrentHashMap throws NullPointerException
        // for a null key. A scope is created on its first set, and a null value removes the key.
        Object map = sConfig.get(scope);
        if (!(map instanceof Map)) {
            map = new ConcurrentHashMap<String, Object>();
            sConfig.put(scope, map);
        }
        if (value == null) ((Map<String, Object>) map).remove(key);
        else ((Map<String, Object>) map).put(key, value);
    }

    public static Map<String, Object> getWXConfig() {
        return sWXConfig;
    }

    public static String getWXConfig(String key) {
        Object value = key == null ? null : sWXConfig.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static boolean isDebuggable() {
        Application app = sApp;
        // True only when an application is set and its flags include FLAG_DEBUGGABLE.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isLayoutDirectionRTL() {
        // Decided from the default locale alone, not from any view's layout direction.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isAccessibilityEnabled() {
        Application app = sApp;
        if (app == null) return false;
        AccessibilityManager am = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // True only when accessibility is on and touch exploration is enabled too.
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }
}
