/*
 * Keeps page responses in a private SharedPreferences file, one entry per request path, keyed by
 * the MD5 of that path. Each entry is a JSON object holding an expiry in milliseconds, the body
 * array and the params object. save stores an entry only when its expiry lies in the future, and
 * load returns data only while the expiry is still ahead. Expired entries are never deleted. They
 * are ignored until a later save for the same path overwrites them.
 */
package me.ele.viewcomponent;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import me.ele.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ViewComponentCache {

    private static final String PREFS_NAME = "eleme_view_component_cache";
    private static final String KEY_MILLIS = "millis";
    private static final String KEY_BODY = "body";
    private static final String KEY_PARAMS = "params";
    private final SharedPreferences prefs;

    ViewComponentCache(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A blank path or timeOut stores nothing, and any existing entry for the path is left as it
     * is.
     */
    void save(String path, String timeOut, JSONObject params, JSONArray body) {
        if (!AppUtils.isBlank(path)) {
            if (!AppUtils.isBlank(timeOut)) {
                long time;
                try {
                    // timeOut is an expiry timestamp in seconds
                    time = Long.parseLong(timeOut) * 1000L;
                    // For example, timeOut "100" becomes 100000 ms, which is long past, so nothing
                    // is saved. A non-numeric value also returns early.
                    if (time <= System.currentTimeMillis()) {
                        return;
                    }
                } catch (NumberFormatException e) {
                    return;
                }

                JSONObject json = new JSONObject();

                try {
                    json.put(KEY_MILLIS, time);
                    json.put(KEY_BODY, body);
                    json.put(KEY_PARAMS, params);
                } catch (JSONException e) {
                    return;
                }

                // apply() writes in the background. A second save for the same path replaces the
                // earlier entry.
                this.prefs.edit().putString(AppUtils.md5(path), json.toString()).apply();
            }
        }
    }

    /**
     * Returns body first and params second. params can be null when none was stored. null comes
     * back for a blank path, no entry, unparseable text, an expired entry or a missing body.
     */
    Pair<JSONArray, JSONObject> load(String path) {
        if (!AppUtils.isBlank(path)) {
            String text = this.prefs.getString(AppUtils.md5(path), null);
            if (!AppUtils.isBlank(text)) {
                JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    return null;
                }

                long currTime = System.currentTimeMillis();
                // An entry without a millis field reads as 0, so it always counts as expired.
                long cacheTime = json.optLong(KEY_MILLIS, 0L);
                if (cacheTime > currTime) {
                    JSONArray body = json.optJSONArray(KEY_BODY);
                    if (body != null) {
                        JSONObject config = json.optJSONObject(KEY_PARAMS);
                        return Pair.create(body, config);
                    }
                }
            }
        }

        return null;
    }
}
