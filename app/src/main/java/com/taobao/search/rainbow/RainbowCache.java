/*
 * Keeps all values as strings in one private SharedPreferences file, reached through the
 * Application that Rainbow.init records; until that is set, reads return "" or null and writes are
 * dropped. Each bucket is a JSON string under "bucket_" plus its test name, and retrieveBuckets
 * and purgeLocalBuckets find buckets by that prefix. Writes go through apply, so a later read in
 * the same process sees the new value at once while the disk write happens in the background.
 */
package com.taobao.search.rainbow;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Rainbow's store on the device: the bucket each test put this device in, the config and app
 * versions they were computed for, and the forced buckets of force-hit mode.
 */
final class RainbowCache {
    private static final String SP_NAME = "search_rainbow";
    private static final String KEY_CONFIG_VERSION = "config_version";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_FORCE_HIT = "force_hit";
    private static final String PREFIX_BUCKET = "bucket_";

    private RainbowCache() {
    }

    /**
     * The application is looked up on every call rather than held, so the store starts working as
     * soon as Rainbow.init has run.
     */
    private static SharedPreferences prefs() {
        Application app = Rainbow.getApplication();
        return app == null ? null : app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        SharedPreferences sp = prefs();
        // A missing key and a missing application both read as "", which callers treat as nothing
        // stored.
        return sp == null ? "" : sp.getString(key, "");
    }

    private static void put(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    static String retrieveConfigVersion() {
        return get(KEY_CONFIG_VERSION);
    }

    static void persistConfigVersion(String version) {
        put(KEY_CONFIG_VERSION, version);
    }

    static String retrieveAppVersion() {
        return get(KEY_APP_VERSION);
    }

    static void persistAppVersion(String version) {
        put(KEY_APP_VERSION, version);
    }

    /** The forced buckets by test name; null when none are stored. */
    static JSONObject retrieveForceHitConfig() {
        String value = get(KEY_FORCE_HIT);
        if (TextUtils.isEmpty(value)) {
            // An absent or empty entry yields null, so force-hit mode then finds no forced
            // buckets.
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            // Stored text that is not a JSON object also counts as none.
            return null;
        }
    }

    /** Keeps the force-hit text as the caller gave it; lookups fix its test names. */
    static void persistForceHitConfig(String config) {
        // A null config is stored as "", which retrieveForceHitConfig reads back as null.
        put(KEY_FORCE_HIT, config == null ? "" : config);
    }

    static void persistBucket(String testname, BucketDO bucket) {
        // An empty name or a null bucket writes nothing, and any entry already stored stays.
        if (TextUtils.isEmpty(testname) || bucket == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // These keys must match the ones parseBucket reads, or stored buckets stop loading; a
            // null field is left out of the JSON.
            json.put("testname", bucket.testname);
            json.put("name", bucket.name);
            json.put("id", bucket.id);
            json.put("shouldStat", bucket.shouldStat);
            if (bucket.config != null) {
                json.put("config", new JSONObject(bucket.config));
            }
            // For example, test "tbAndroidFoo" is stored under "bucket_tbAndroidFoo".
            put(PREFIX_BUCKET + testname, json.toString());
        } catch (JSONException e) {
            // a bucket that can't be written is computed again on the next lookup
        }
    }

    static BucketDO retrieveBucket(String testname) {
        // Callers pass the fixed-up test name, so it matches the key persistBucket wrote.
        return parseBucket(get(PREFIX_BUCKET + testname));
    }

    private static BucketDO parseBucket(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(value);
            BucketDO bucket = new BucketDO();
            // Missing fields read as null rather than "", and a missing shouldStat reads as false.
            bucket.testname = json.optString("testname", null);
            bucket.name = json.optString("name", null);
            bucket.id = json.optString("id", null);
            bucket.shouldStat = json.optBoolean("shouldStat");
            JSONObject config = json.optJSONObject("config");
            if (config != null) {
                bucket.config = new HashMap<>();
                Iterator<String> keys = config.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    bucket.config.put(key, config.optString(key));
                }
            }
            return bucket;
        } catch (JSONException e) {
            // Corrupt JSON counts as no bucket, so Rainbow computes that test's bucket again.
            return null;
        }
    }

    /** Every stored bucket by test name. */
    static Map<String, BucketDO> retrieveBuckets() {
        Map<String, BucketDO> buckets = new HashMap<>();
        SharedPreferences sp = prefs();
        if (sp == null) {
            return buckets;
        }
        // Values that are not strings, and entries that fail to parse, are skipped.
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (entry.getKey().startsWith(PREFIX_BUCKET) && entry.getValue() instanceof String) {
                BucketDO bucket = parseBucket((String) entry.getValue());
                if (bucket != null) {
                    // The prefix is stripped, so "bucket_tbAndroidFoo" maps to "tbAndroidFoo".
                    buckets.put(entry.getKey().substring(PREFIX_BUCKET.length()), bucket);
                }
            }
        }
        return buckets;
    }

    /** Forgets the stored buckets, keeping the versions. */
    static void purgeLocalBuckets() {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        // The removals are batched in one editor and applied once after the loop.
        for (String key : sp.getAll().keySet()) {
            if (key.startsWith(PREFIX_BUCKET)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** Forgets everything stored. */
    static void clear() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // This also removes both versions and the force-hit text, so the next lookup treats
            // the config as new.
            sp.edit().clear().apply();
        }
    }
}
