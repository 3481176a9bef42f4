/*
 * Holds two on/off feature flags, static IP and crash catching, that come from the Orange config
 * group and are mirrored into a private SharedPreferences file so a last known value is still
 * available when Orange has none. init opens the preferences and registers this object as the
 * group's listener, and each update copies the current Orange values into the preferences. The
 * flag getters read Orange first, then the stored copy, then fall back to "1", so both flags read
 * as enabled until something sets them to another value. The single instance comes from a lazily
 * loaded holder class.
 */
package me.ele.wp.apfanswers.aggregate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.foundation.Application;

public class GuideConfig implements OConfigListener {
    /**
     * When the runtime reports support for a method's id string, that method hands its arguments
     * to this object and returns its result instead of running the body below.
     */
    private static transient IpChange $ipChange;

    private static final String KEY_STATIC_IP = "isStaticIp";
    private static final String KEY_CRASH_CAUGHT = "isCrashCaught";

    private static final String SP_NAME = "android_sp_apfanswer_guide";

    private static final String GROUP_NAME = "android_apfanswer_guide";

    /**
     * Null until init gets a non-null context or a later read or update opens it from the
     * application context; it stays null if neither context is available, and reads then return
     * the default.
     */
    private SharedPreferences prefs;

    public static GuideConfig getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76489")) {
            return (GuideConfig) change.ipc$dispatch("76489", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    private GuideConfig() {
    }

    public void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76535")) {
            change.ipc$dispatch("76535", new Object[]{this, context});
        } else if (context != null) {
            // Mode 0 is Context.MODE_PRIVATE.
            this.prefs = context.getSharedPreferences(SP_NAME, 0);
            // Registering for GROUP_NAME makes onConfigUpdate receive this group's changes; a null
            // context skips both steps, leaving the preferences to be opened lazily later.
            OrangeConfig.getInstance().registerListener(new String[]{GROUP_NAME}, this, true);
        }
    }

    @Override
    public void onConfigUpdate(String groupName, Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76554")) {
            change.ipc$dispatch("76554", new Object[]{this, groupName, params});
            return;
        }
        // Updates for any other group are ignored.
        if (GROUP_NAME.equals(groupName)) {
            if (prefs == null && Application.getApplicationContext() != null) {
                prefs = Application.getApplicationContext().getSharedPreferences(SP_NAME, 0);
            }
            if (prefs != null) {
                // Each key is read back from Orange, not from params, and stored as "1" when
                // Orange has no value; the two writes are separate edits, each applied
                // asynchronously.
                prefs.edit().putString(KEY_STATIC_IP, getOrangeValue(KEY_STATIC_IP, "1")).apply();
                prefs.edit().putString(KEY_CRASH_CAUGHT, getOrangeValue(KEY_CRASH_CAUGHT, "1")).apply();
            }
        }
    }


    public boolean isStaticIpEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76552")) {
            return ((Boolean) change.ipc$dispatch("76552", new Object[]{this})).booleanValue();
        }
        // Only the exact string "1" means enabled: a stored "0" or "true" gives false, while no
        // value anywhere gives the default "1" and so true.
        return TextUtils.equals("1", getValue(KEY_STATIC_IP, "1"));
    }

    public boolean isCrashCaughtEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76542")) {
            return ((Boolean) change.ipc$dispatch("76542", new Object[]{this})).booleanValue();
        }
        return TextUtils.equals("1", getValue(KEY_CRASH_CAUGHT, "1"));
    }


    /**
     * 先获取orange，没有再获取sp
     */
    private String getValue(String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76498")) {
            return (String) change.ipc$dispatch("76498", new Object[]{this, key, defaultValue});
        }
        // The empty default makes a missing Orange key look the same as an empty value, and either
        // falls through to the stored copy, e.g. Orange empty and stored "0" yields "0".
        String oVal = getOrangeValue(key, "");
        if (TextUtils.isEmpty(oVal)) {
            return getPrefValue(key, defaultValue);
        }
        return oVal;
    }

    private String getOrangeValue(String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76511")) {
            return (String) change.ipc$dispatch("76511", new Object[]{this, key, defaultValue});
        }
        return OrangeConfig.getInstance().getConfig(GROUP_NAME, key, defaultValue);
    }

    private String getPrefValue(String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76522")) {
            return (String) change.ipc$dispatch("76522", new Object[]{this, key, defaultValue});
        }
        // Same lazy opening as in onConfigUpdate, so reads made before init still reach the stored
        // copy.
        if (prefs == null && Application.getApplicationContext() != null) {
            prefs = Application.getApplicationContext().getSharedPreferences(SP_NAME, 0);
        }
        return prefs != null ? prefs.getString(key, defaultValue) : defaultValue;
    }

    private static final class InstanceHolder {
        /**
         * Created on first access of the holder, which JVM class initialization runs once even
         * across threads.
         */
        private static final GuideConfig INSTANCE = new GuideConfig();

        private InstanceHolder() {
        }
    }
}
