/*
 * Wraps one SharedPreferences file in a lazily built singleton that offers typed getters and two
 * write styles: the numbered put methods commit synchronously and report success, while the Async
 * variants use apply and return nothing. Parcelable values are stored as JSON strings through a
 * Gson instance that leaves out Bundle values when serializing, and getParcelable parses them
 * back, returning null on a missing key or a parse error. Each public method first offers the call
 * to the patch dispatch field and, when the runtime supports that id, returns the dispatched
 * result instead of running its own body.
 */
package me.ele.location.util;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import me.ele.foundation.Application;

public class PrefsStore {

    // 热修复补丁分发入口，由运行时按名称注入
    private static transient IpChange $ipChange;
    /**
     * Name of the backing preferences file; the constructor opens it with mode 0, which is private
     * mode.
     */
    private static final String PREFS_NAME = "elm_location_local_cache";
    private SharedPreferences prefs;
    private Gson gson;
    /**
     * Set at most once, under the class lock in getInstance.
     */
    private static PrefsStore instance = null;

    /**
     * Every caller gets the same store, so LocationCache and any other user share one file and one
     * Gson.
     */
    public static PrefsStore getInstance(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145480")) {
            return (PrefsStore) change.ipc$dispatch("145480", new Object[0]);
        }
        // Double-checked: the outer test avoids locking once the store exists, and the inner test
        // stops a thread that waited on the lock from building a second instance.
        if(instance == null){
            synchronized (PrefsStore.class){
                if(instance == null){
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    private PrefsStore(){
        prefs = Application.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
        // 序列化时跳过Bundle类型
        gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            private static transient IpChange $ipChange;

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "145772")) {
                    return (Boolean) change.ipc$dispatch("145772", new Object[]{this, f});
                }
                // No field is skipped by its attributes; exclusion works by class only.
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clz) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "145766")) {
                    return (Boolean) change.ipc$dispatch("145766", new Object[]{this, clz});
                }
                // Any value whose class is exactly Bundle is left out of the JSON, so Bundle data
                // inside a stored Parcelable is lost on a round trip; subclasses of Bundle do not
                // match this test.
                return clz == Bundle.class;
            }
        }).create();
    }

    public boolean putString5(String key, String value){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145706")) {
            return (Boolean) change.ipc$dispatch("145706", new Object[]{this, key, value});
        }
        // commit writes on the calling thread and returns whether the write succeeded.
        return prefs.edit().putString(key, value).commit();
    }

    public boolean putBoolean3(String key, boolean value){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145594")) {
            return (Boolean) change.ipc$dispatch("145594", new Object[]{this, key, value});
        }
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean putFloat2(String key, float value){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145615")) {
            return (Boolean) change.ipc$dispatch("145615", new Object[]{this, key, value});
        }
        return prefs.edit().putFloat(key, value).commit();
    }

    public boolean putInt5(String key, int value){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145636")) {
            return (Boolean) change.ipc$dispatch("145636", new Object[]{this, key, value});
        }
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean putLong3(String key, long value){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145667")) {
            return (Boolean) change.ipc$dispatch("145667", new Object[]{this, key, value});
        }
        return prefs.edit().putLong(key, value).commit();
    }

    /**
     * Stores the object as JSON text, so it must be read back with getParcelable; any
     * serialization error is printed and reported as false.
     */
    public <P extends Parcelable> boolean putParcelable(String key, P parcelable){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145691")) {
            return (Boolean) change.ipc$dispatch("145691", new Object[]{this, key, parcelable});
        }
        try {
            return prefs.edit().putString(key, gson.toJson(parcelable)).commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Gives direct access to the file; values written through it bypass the Gson encoding used for
     * Parcelables.
     */
    public SharedPreferences getPreferences() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145728")) {
            return (SharedPreferences) change.ipc$dispatch("145728", new Object[]{this});
        }
        return prefs;
    }

    public void putStringAsync(String key, String value){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145715")) {
            change.ipc$dispatch("145715", new Object[]{this, key, value});
            return;
        }
        // apply updates the in-memory values at once and writes to disk in the background, so no
        // success flag is available.
        prefs.edit().putString(key, value).apply();
    }

    public void putBooleanAsync(String key, boolean value){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145607")) {
            change.ipc$dispatch("145607", new Object[]{this, key, value});
            return;
        }
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putFloatAsync(String key, float value){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145626")) {
            change.ipc$dispatch("145626", new Object[]{this, key, value});
            return;
        }
        prefs.edit().putFloat(key, value).apply();
    }

    public void putIntAsync(String key, int value){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145646")) {
            change.ipc$dispatch("145646", new Object[]{this, key, value});
            return;
        }
        prefs.edit().putInt(key, value).apply();
    }

    public void putLongAsync(String key, long value){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145681")) {
            change.ipc$dispatch("145681", new Object[]{this, key, value});
            return;
        }
        prefs.edit().putLong(key, value).apply();
    }

    public <P extends Parcelable> void putParcelableAsync(String key, P parcelable){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145699")) {
            change.ipc$dispatch("145699", new Object[]{this, key, parcelable});
            return;
        }
        try {
            // An error from toJson is thrown before anything is put, so the old value stays in
            // place and the failure is only printed.
            prefs.edit().putString(key, gson.toJson(parcelable)).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getString(String key, String defaultValue){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145572")) {
            return (String) change.ipc$dispatch("145572", new Object[]{this, key, defaultValue});
        }
        return prefs.getString(key, defaultValue);
    }

    /**
     * Returns a boxed Boolean although the stored value is a primitive.
     */
    public Boolean getBoolean(String key, boolean defaultValue){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145493")) {
            return (Boolean) change.ipc$dispatch("145493", new Object[]{this, key, defaultValue});
        }
        return prefs.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145499")) {
            return (Float) change.ipc$dispatch("145499", new Object[]{this, key, defaultValue});
        }
        return prefs.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145514")) {
            return (Integer) change.ipc$dispatch("145514", new Object[]{this, key, defaultValue});
        }
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145527")) {
            return (Long) change.ipc$dispatch("145527", new Object[]{this, key, defaultValue});
        }
        return prefs.getLong(key, defaultValue);
    }

    /**
     * clz must be the concrete type that was written, because Gson builds the object from its
     * fields, not through the Parcelable mechanism.
     */
    public <P extends Parcelable> P getParcelable(String key, Class<P> clz){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145552")) {
            return (P) change.ipc$dispatch("145552", new Object[]{this, key, clz});
        }
        try {
            // A missing key gives a null string and Gson returns null for null input, so the
            // caller gets null; malformed JSON is caught below and also yields null.
            return gson.fromJson(prefs.getString(key, null), clz);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public Map<String, ?> getAll(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145486")) {
            return (Map) change.ipc$dispatch("145486", new Object[]{this});
        }
        // Includes the JSON strings of stored Parcelables alongside the primitive entries.
        return prefs.getAll();
    }

    public void remove2(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145722")) {
            change.ipc$dispatch("145722", new Object[]{this, key});
            return;
        }
        // Removal is applied in the background, like the Async writers.
        prefs.edit().remove(key).apply();
    }
}
