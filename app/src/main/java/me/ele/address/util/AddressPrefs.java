/*
 * Keeps the address module's small settings in one private SharedPreferences file behind a single
 * lazily created instance. The typed getters and setters read and write that file directly, and
 * writes use apply(). The async string methods wrap the same read or write in a Coordinator task,
 * so the ValueReader and StringCallback run on the task's thread, not the caller's. The public
 * constants are key names that callers pass in.
 */
package me.ele.address.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.task.Coordinator;

import me.ele.base.BaseApplication;

public class AddressPrefs {

    public static final String KEY_ADD_SHOW_MODIFY_POPUP = "ADD_SHOW_MODIFY_POPUP";
    public static final String KEY_SWITCH_CITY_HAS_CLICKED = "SWITCH_CITY_HAS_CLICKED";
    public static final String KEY_SWITCH_CITY_TIPS_LAST_SHOW_TIME = "SWITCH_CITY_TIPS_LAST_SHOW_TIME";
    public static final String KEY_TOUCH_SEARCH_VIEW = "TOUCH_SEARCH_VIEW";
    /**
     * Assigned once in the private constructor and never replaced, so every method of the single
     * instance shares one preferences object.
     */
    private SharedPreferences prefs;

    /**
     * BaseApplication.get() must already return the running application when getInstance() is
     * first called, or the instance cannot be built.
     */
    private AddressPrefs() {
        prefs = BaseApplication.get().getSharedPreferences("android_ele_address_sp_local", Context.MODE_PRIVATE);
    }

    /**
     * Lets the value for a key be computed lazily; putStringAsync calls it inside the background
     * task, so the reader must not depend on running on the caller's thread.
     */
    public interface ValueReader<T> {
        T read(String key);
    }

    /**
     * The raw ValueReader result is cast to String, so a reader returning another type throws
     * ClassCastException inside the task.
     */
    private void putStringValue(String key, ValueReader reader) {
        prefs.edit().putString(key, (String) reader.read(key)).apply();
    }

    /**
     * The write happens later on the Coordinator thread, so a getString right after this call may
     * still see the old value.
     */
    public void putStringAsync(final String key, final ValueReader<String> reader) {
        Coordinator.execute(() -> {
            putStringValue(key, reader);
        });
    }

    /**
     * The type parameter T is unused; onResult always receives a String value.
     */
    public interface StringCallback<T> {
        void onResult(String key, String value);
    }

    public void getStringAsync(String key, StringCallback<String> callback) {
        getStringAsync(key, "", callback);
    }

    // defaultValue is not applied; a missing key is reported as null.
    public void getStringAsync(String key, String defaultValue, StringCallback<String> callback) {
        Coordinator.execute(() -> {
            readStringCallback(key, callback);
        });
    }

    /**
     * Runs inside the Coordinator task, so the callback is invoked off the main thread and must
     * post any view updates itself.
     */
    private void readStringCallback(final String key, StringCallback<String> callback) {
        callback.onResult(key, prefs.getString(key, null));
    }

    /**
     * apply() updates the in-memory map at once and persists to disk asynchronously, so getters
     * see the new value immediately.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * The holder class is initialised by the JVM on first access, which creates exactly one
     * instance thread-safely without explicit locking.
     */
    public static AddressPrefs getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final AddressPrefs INSTANCE = new AddressPrefs();
    }
}
