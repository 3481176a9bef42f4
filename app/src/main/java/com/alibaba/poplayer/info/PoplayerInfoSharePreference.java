/*
 * Stores the pop layer's debug settings in a private SharedPreferences file, reached through
 * PopLayer's application, so they only work after PopLayer.setup. Before that, reads return 0, an
 * empty string or an empty set, and writes are dropped. Writes use apply, so they reach storage
 * asynchronously.
 */
package com.alibaba.poplayer.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.poplayer.PopLayer;

import java.util.HashSet;
import java.util.Set;

/**
 * The pop layer's debug settings, kept in the app's preferences: the time travel offset (seconds),
 * the mock config and its params, and the index ids already checked while mocking, per domain.
 */
public class PoplayerInfoSharePreference {

    private static final String SP_NAME = "poplayer_info";
    private static final String KEY_TIME_TRAVEL = "time_travel_sec";
    private static final String KEY_MOCK_DATA = "mock_data";
    private static final String KEY_MOCK_PARAM = "mock_param_data";
    /**
     * Prefix of a per-domain key: domain 3 is stored under mock_checked_3. clearMockCheckIndexIDs
     * removes every key that starts with this prefix.
     */
    private static final String KEY_MOCK_CHECKED = "mock_checked_";

    private static SharedPreferences sp() {
        Context context = PopLayer.isSetup() ? PopLayer.getReference().getApp() : null;
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static long getTimeTravelSec() {
        SharedPreferences sp = sp();
        return sp == null ? 0 : sp.getLong(KEY_TIME_TRAVEL, 0);
    }

    public static void putTimeTravelSec(long sec) {
        SharedPreferences sp = sp();
        if (sp != null) sp.edit().putLong(KEY_TIME_TRAVEL, sec).apply();
    }

    public static String getMockData() {
        SharedPreferences sp = sp();
        return sp == null ? "" : sp.getString(KEY_MOCK_DATA, "");
    }

    public static void putMockData(String data) {
        SharedPreferences sp = sp();
        if (sp != null) sp.edit().putString(KEY_MOCK_DATA, data).apply();
    }

    public static String getMockParamData() {
        SharedPreferences sp = sp();
        return sp == null ? "" : sp.getString(KEY_MOCK_PARAM, "");
    }

    public static void putMockParamData(String data) {
        SharedPreferences sp = sp();
        if (sp != null) sp.edit().putString(KEY_MOCK_PARAM, data).apply();
    }

    public static Set<String> getMockCheckedIndexIDs(int domain) {
        SharedPreferences sp = sp();
        // Returns a fresh HashSet because a set from getStringSet must not be changed in place.
        // Callers may edit the result.
        return sp == null ? new HashSet<String>() : new HashSet<>(sp.getStringSet(KEY_MOCK_CHECKED + domain, new HashSet<String>()));
    }

    public static void addMockCheckedIndexID(int domain, String indexID) {
        SharedPreferences sp = sp();
        if (sp == null || indexID == null) return;
        // Adds to the copy from getMockCheckedIndexIDs and stores that new set. A null id is
        // ignored, and an id already present leaves the set unchanged.
        Set<String> ids = getMockCheckedIndexIDs(domain);
        ids.add(indexID);
        sp.edit().putStringSet(KEY_MOCK_CHECKED + domain, ids).apply();
    }

    public static void clearMockCheckIndexIDs() {
        SharedPreferences sp = sp();
        if (sp == null) return;
        SharedPreferences.Editor editor = sp.edit();
        // Only reads the key set from getAll and gathers every removal on one editor, which is
        // applied once after the loop.
        for (String key : sp.getAll().keySet()) {
            if (key.startsWith(KEY_MOCK_CHECKED)) editor.remove(key);
        }
        editor.apply();
    }
}
