/*
 * Adapts an Android SharedPreferences instance to the KeyValueStore interface, forwarding each
 * call to the wrapped prefs object. Writes open a new editor per call and apply it, swallowing any
 * failure, while reads fall back to the caller's default when the lookup throws. The fetch and get
 * readers behave identically. Only edit, contains and the listener methods pass exceptions
 * through, and reload and close do nothing.
 */
package com.lorradex.prefs;

import android.content.SharedPreferences;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.session.KeyValueStore;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

@VersionInfo(version = {0,1,246,72})
public class SharedPrefsStore implements KeyValueStore {
    // Read on every call rather than copied, so assigning a new instance redirects all later reads
    // and writes; if it is null, the guarded methods fall into their catch blocks while contains,
    // edit and the listener methods throw.
    public SharedPreferences prefs;

    // Stores the given preferences as is, with no null check.
    public SharedPrefsStore(SharedPreferences oo) {
        prefs = oo;
    }

    @Override
    public void putInt2(String name, int value) {
        try {
            // Each put uses its own editor and apply, so two puts are two separate asynchronous
            // commits; apply updates memory at once, and a caught Throwable (Errors included)
            // leaves the caller with no sign that the write failed.
            prefs.edit().putInt(name, value).apply();
        } catch (Throwable e) {
        }
    }

    @Override
    public void putLong2(String name, long value) {
        try {
            prefs.edit().putLong(name, value).apply();
        } catch (Throwable e) {
        }
    }

    @Override
    public void putFloat2(String name, float value) {
        try {
            prefs.edit().putFloat(name, value).apply();
        } catch (Throwable e) {
        }
    }

    @Override
    public void putBoolean2(String name, boolean value) {
        try {
            prefs.edit().putBoolean(name, value).apply();
        } catch (Throwable e) {
        }
    }

    @Override
    public void putString2(String name, String value) {
        try {
            prefs.edit().putString(name, value).apply();
        } catch (Throwable e) {
        }
    }


    @Override
    public void putStringSet2(String name, Set<String> value) {
        try {
            prefs.edit().putStringSet(name, value).apply();
        } catch (Throwable e) {
        }
    }

    @Override
    public SharedPreferences.Editor edit() {
        // Unlike the putters, this is unguarded and does not apply anything; the caller must
        // commit or apply the returned editor, which is how several changes can be grouped into
        // one write.
        return prefs.edit();
    }

    @Override
    public void remove2(String name) {
        try {
            prefs.edit().remove(name).apply();
        } catch (Throwable e) {
        }
    }

    @Override
    public void clear2() {
        try {
            // Clearing goes through a fresh editor too, so it removes every key in this
            // preferences file, not only keys written through this class.
            prefs.edit().clear().apply();
        } catch (Throwable e) {
        }
    }

    @Override
    public int fetchInt(String key, int value) {
        try {
            // A key stored with another type makes getInt throw ClassCastException, which lands
            // here; for example, with a String under "n", fetchInt("n", 7) returns 7 rather than
            // failing.
            return prefs.getInt(key, value);
        } catch (Exception e) {
            return value;
        }
    }

    @Override
    public long fetchLong(String key, long oo) {
        try {
            return prefs.getLong(key, oo);
        } catch (Exception e) {
            return oo;
        }
    }

    @Override
    public float fetchFloat(String key, float oo) {
        try {
            return prefs.getFloat(key, oo);
        } catch (Exception e) {
            return oo;
        }
    }

    @Override
    public boolean fetchBoolean(String key, boolean value) {
        try {
            return prefs.getBoolean(key, value);
        } catch (Exception e) {
            return value;
        }
    }

    @Override
    public String fetchString(String key, String value) {
        try {
            return prefs.getString(key, value);
        } catch (Exception e) {
            return value;
        }
    }

    @Override
    public Set<String> fetchStringSet(String key, Set<String> value) {
        try {
            // The default set is returned as the same reference that was passed in, both when the
            // key is absent and when the lookup throws.
            return prefs.getStringSet(key, value);
        } catch (Exception e) {
            return value;
        }
    }

    @Override
    public Map<String, ?> getAll() {
        try {
            // A failed read yields an immutable empty map, so callers must not try to add to the
            // result.
            return prefs.getAll();
        } catch (Exception e) {
            return Collections.emptyMap();
        }
    }

    // Same lookup and fallback as fetchString; the two names reach the same preference.
    @Override
    public String getString(String key, String value) {
        try {
            return prefs.getString(key, value);
        } catch (Exception e) {
            return value;
        }
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> value) {
        try {
            return prefs.getStringSet(key, value);
        } catch (Exception e) {
            return value;
        }
    }

    @Override
    public int getInt(String key, int value) {
        try {
            return prefs.getInt(key, value);
        } catch (Exception e) {
            return value;
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public float getFloat(String key, float value) {
        try {
            return prefs.getFloat(key, value);
        } catch (Exception e) {
            return value;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean value) {
        try {
            return prefs.getBoolean(key, value);
        } catch (Exception e) {
            return value;
        }
    }

    @Override
    public boolean contains(String key) {
        // Not wrapped in try, so a failure here reaches the caller.
        return prefs.contains(key);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    // No cached state exists beyond prefs, so reloading has nothing to refresh.
    @Override
    public void reload() {

    }

    // Nothing is released; the prefs object stays usable after close.
    @Override
    public void close() {

    }
}
