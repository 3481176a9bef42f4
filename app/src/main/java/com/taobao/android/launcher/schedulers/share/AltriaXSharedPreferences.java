/*
 * Caches SharedPreferences instances by file name so repeated lookups of listed files skip the
 * underlying load. getSharedPreferences serves a listed name from the map when caching is on.
 * Otherwise it loads the file through the caller-supplied SuperSharedPreferences, stores it and
 * wraps that first load in a trace section. start and stop toggle caching for later calls, and
 * addSharedPreferences extends the set of names eligible for caching. All state is static and
 * shared by every caller.
 */
package com.taobao.android.launcher.schedulers.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.log.LogUtil2;

public class AltriaXSharedPreferences {

    private static transient IpChange $ipChange;
    private static final String TAG = "AltriaXSharedPreferences";

    /**
     * Keyed by name only, so the mode passed on a hit is ignored and the instance from the first
     * load is returned; entries are never removed, including on stop.
     */
    private static final Map<String, SharedPreferences> PREFERENCES_SPARSE_ARRAY = new HashMap<>();
    /**
     * Caching is on from class load; stop only bypasses the map and does not clear it, so a later
     * start serves the same instances again.
     */
    private static boolean start = true;

    /**
     * Names eligible for caching, matched by exact string with contains; the list is mutable so
     * addSharedPreferences can grow it at runtime.
     */
    private static final List<String> CACHED_LIST;

    static {
        LogUtil2.setTag("");
        CACHED_LIST = new ArrayList<>(Arrays.asList(
                "ut_setting",
                "authorities_spname",
                "instant_patch",
                "",
                "Splash_Config",
                "sp_eleme_foundation",
                "ali_privacy_recommend",
                "me_ele_runtime_permission",
                "HAWK",
                "SharedPreUtil",
                "apreferences_orange_sp",
                "ali_speed",
                "ali_speed_other_process",
                "CookiePersistenceV2",
                "android_ele_launch_sp",
                "me.ele.assistant",
                "MtopConfigStore",
                "me.ele_preferences",
                "Splash_AD_Cache",
                "",
                "permission_config_with_scene",
                "hb_location_last_location",
                "android_ele_jvs_sp_local",
                "elm_location_local_cache",
                "FILE_PRIVACY_PROTOCOL_VERSION",
                "AMap.privacy.data",
                "alsc_ltracker_sp",
                "pref",
                "hb_location_switch_config",
                "",
                "taobao_speed_other_process",
                "privacy_check_sp",
                "deviceevaluator",
                "econfig",
                "altriax_install",
                "HomePageApm",
                "me.ele.foundation",
                "eleme_homepage_config",
                "eleme_homepage_cache_v3",
                "LMageX-Plugin-KV",
                "open_common",
                "",
                "alsc_lbehavor_sp",
                "pref1",
                "",
                "ACCS_SDK",
                "android.app.ActivityThread.IDS",
                "HomeAnimation3D",
                "eleme_homepage_feeds",
                "home_campus_version_info",
                "mistcore_render_issue",
                "recover_nav",
                "home_search_words",
                "LWalle",
                "SharedPreferenceAdiu",
                "Alvin2",
                "hb_location_fingerprint_user_local_cache"
        ));
        LogUtil2.init();
    }

    public static void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[0]);
        } else {
            start = true;
        }
    }

    public static void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[0]);
        } else {
            start = false;
        }
    }

    public static void addSharedPreferences(@Nullable String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{name});
            return;
        }
        // Null and empty names are dropped; a duplicate is appended again, which contains treats
        // the same as one entry.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        CACHED_LIST.add(name);
    }

    public static SharedPreferences getSharedPreferences(
            @NonNull Context context,
            String name,
            int mode,
            @NonNull SuperSharedPreferences superSharedPreferences
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (SharedPreferences) ipChange.ipc$dispatch("", new Object[]{context, name, mode, superSharedPreferences});
        }
        // Unlisted names, and every name while stopped, go straight to the delegate and are
        // neither cached nor traced.
        if (!start || !CACHED_LIST.contains(name)) {
            return superSharedPreferences.getSuperSharedPreferences(context, name, mode);
        }
        SharedPreferences sharedPreferences = PREFERENCES_SPARSE_ARRAY.get(name);
        // A null stored from the delegate reads back as a miss, so that name is loaded again on
        // the next call.
        if (sharedPreferences != null) {
            return sharedPreferences;
        }
        AltriaXTrace.beginSection("AltriaXSP-" + name);
        sharedPreferences = superSharedPreferences.getSuperSharedPreferences(context, name, mode);
        PREFERENCES_SPARSE_ARRAY.put(name, sharedPreferences);
        AltriaXTrace.endSection();
        return sharedPreferences;
    }

    /**
     * Supplies the real load, so this class never creates SharedPreferences itself.
     */
    public interface SuperSharedPreferences {
        SharedPreferences getSuperSharedPreferences(@NonNull Context context, String name, int mode);
    }
}
