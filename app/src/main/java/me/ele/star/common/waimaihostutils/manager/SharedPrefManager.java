/*
 * Static helpers around Android SharedPreferences that skip work for a null store or an empty key,
 * plus a string-with-expiry scheme built from two entries. The expiring saveStringInSharePref
 * writes the value under key and an absolute deadline in milliseconds under key plus EXPIRED_KEY.
 * The two-argument getStringInSharePref parses that deadline and returns the value only while the
 * deadline is still ahead, otherwise deleting the value. Removal, clearing, saveLong and the
 * Sync-suffixed writers use commit(), which writes before returning; the other writers use
 * apply(), which returns at once. Every method first asks InstantFixClassMap for an
 * IncrementalChange and, when one comes back, hands the call to it instead of running its own
 * body.
 */
package me.ele.star.common.waimaihostutils.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.common.waimaihostutils.utils.TypeUtil;

public class SharedPrefManager {

    /**
     * Name of the private preferences file opened by getSystemSharedPref.
     */
    public static final String SHAREDPREF_SETTING = "STAR_ELE_ME_SHAREDPREF_SETTING";
    /**
     * Suffix forming the companion key that holds an expiry deadline, so key "token" gets its
     * deadline under "tokenexpired".
     */
    public static final String EXPIRED_KEY = "expired";

    /**
     * Keeps no state, since every member is static; an instance carries nothing.
     */
    public SharedPrefManager() {
        InstantFixClassMap.get(14033, 69361);
    }

    /**
     * Deletes one entry with commit(), blocking until it is written; a null store or a null or
     * empty key makes it a no-op. Only the named key is removed, so the EXPIRED_KEY companion of
     * an expiring string stays in the file.
     */
    public static void removeStringInSharedPref(SharedPreferences sharedPreferences, String key){
        IncrementalChange change = InstantFixClassMap.get(14033, 69362);
        if (change != null) {
            change._access$dispatch(69362, sharedPreferences, key);
        }
        else{
            if(null == sharedPreferences || TextUtils.isEmpty(key)){
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * Stores a value with a lifetime given in seconds. The deadline is the current wall-clock time
     * plus expiredDate * 1000 ms: with expiredDate 3600 at 1,000,000 ms, the value goes under key
     * and "4600000" under key + EXPIRED_KEY. A zero or negative lifetime gives a deadline that is
     * not ahead of any later read, so the two-argument getter treats the value as already expired.
     */
    public static void saveStringInSharedPref(SharedPreferences sharedPreferences, String key, String value, long expiredDate){
        IncrementalChange change = InstantFixClassMap.get(14033, 69363);
        if (change != null) {
            change._access$dispatch(69363, sharedPreferences, key, value, new Long(expiredDate));
        }
        else{
            long expiredTime = System.currentTimeMillis() + expiredDate * 1000;
            // Both writes go through saveStringInSharePref's guard and apply(), so they are queued
            // separately without blocking, and a null store writes neither.
            SharedPrefManager.saveStringInSharePref(sharedPreferences, key, value);
            SharedPrefManager.saveStringInSharePref(sharedPreferences, key + EXPIRED_KEY, String.valueOf(expiredTime));
        }
    }
    /**
     * Returns the value of an expiring string, or null. It reads the deadline under key +
     * EXPIRED_KEY and compares it with the current time; only a deadline strictly later than now
     * lets the value through.
     */
    public static String getStringInSharePref(SharedPreferences sharedPreferences, String key){
        IncrementalChange change = InstantFixClassMap.get(14033, 69364);
        if (change != null) {
            return (String) change._access$dispatch(69364, sharedPreferences, key);
        }
        else{
            String result = null;
            long localTime = System.currentTimeMillis();
            // The deadline is read with a null default, so a key never saved with a lifetime has
            // no deadline and falls into the removal branch.
            String expiredTimeStr = getStringInSharePref(sharedPreferences, key + EXPIRED_KEY, null);
            // Example: a deadline of "4600000" checked at 4,000,000 ms returns the stored value;
            // checked at 4,600,000 ms or later it does not.
            if(null!= expiredTimeStr && TypeUtil.parseLong(expiredTimeStr) > localTime){
                // If the value entry itself is absent, the three-argument getter returns its null
                // default, so a live deadline can still yield null.
                result = getStringInSharePref(sharedPreferences, key, null);
            }else{
                // An absent or past deadline deletes the value with commit(), so later reads find
                // nothing even if the clock is set back; this call still returns null.
                removeStringInSharedPref(sharedPreferences, key);
            }
            return result;
        }
    }

    /**
     * Opens a named preferences file in MODE_PRIVATE, or returns null for a null context or an
     * empty name; the null-store checks in the other helpers turn that null into a no-op.
     */
    private static SharedPreferences getSharedPreferences(Context context, String name) {
        IncrementalChange change = InstantFixClassMap.get(14033, 69365);
        if (change != null) {
            return (SharedPreferences) change._access$dispatch(69365, context, name);
        }
        else{
            return (null == context || TextUtils.isEmpty(name)) ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public static SharedPreferences getSystemSharedPref(Context context) {
        IncrementalChange change = InstantFixClassMap.get(14033, 69366);
        if (change != null) {
            return (SharedPreferences) change._access$dispatch(69366, context);
        }
        else{
            return getSharedPreferences(context, SHAREDPREF_SETTING);
        }
    }

    /**
     * Plain string write with apply(): it returns at once and the disk write happens later. A null
     * store or a null or empty key is ignored.
     */
    public static void saveStringInSharePref(SharedPreferences sharedPreferences, String key, String value){
        IncrementalChange change = InstantFixClassMap.get(14033, 69367);
        if (change != null) {
            change._access$dispatch(69367, sharedPreferences, key, value);
        }
        else{
            if(null == sharedPreferences || TextUtils.isEmpty(key)){
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * A null store or an empty key yields null here, not defaultValue, unlike getBoolean, getInt
     * and getLong, which fall back to the caller's value.
     */
    public static String getStringInSharePref(SharedPreferences sharedPreferences, String key, String defaultValue){
        IncrementalChange change = InstantFixClassMap.get(14033, 69368);
        if (change != null) {
            return (String) change._access$dispatch(69368, sharedPreferences, key, defaultValue);
        }
        else{
            return (null == sharedPreferences || TextUtils.isEmpty(key)) ? null : sharedPreferences.getString(key, defaultValue);
        }
    }

    public static void saveIntInSharePref(SharedPreferences sharedPreferences, String key, int value){
        IncrementalChange change = InstantFixClassMap.get(14033, 69369);
        if (change != null) {
            change._access$dispatch(69369, sharedPreferences, key, new Integer(value));
        }
        else{
            if(null == sharedPreferences || TextUtils.isEmpty(key)){
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * Same as saveIntInSharePref but with commit(), which finishes the write before returning and
     * runs on the calling thread.
     */
    public static void saveIntInSharePrefSync(SharedPreferences sharedPreferences, String key, int value){
        IncrementalChange change = InstantFixClassMap.get(14033, 69370);
        if (change != null) {
            change._access$dispatch(69370, sharedPreferences, key, new Integer(value));
        }
        else{
            if(null == sharedPreferences || TextUtils.isEmpty(key)){
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public static void saveLongInSharePref(SharedPreferences sharedPreferences, String key, long value){
        IncrementalChange change = InstantFixClassMap.get(14033, 69371);
        if (change != null) {
            change._access$dispatch(69371, sharedPreferences, key, new Long(value));
        }
        else{
            if(null == sharedPreferences  || TextUtils.isEmpty(key)){
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, value);
            editor.apply();
        }

    }

    public static void saveLongInSharePrefSync(SharedPreferences sharedPreferences, String key, long value){
        IncrementalChange change = InstantFixClassMap.get(14033, 69372);
        if (change != null) {
            change._access$dispatch(69372, sharedPreferences, key, new Long(value));
        }
        else{
            if(null == sharedPreferences  || TextUtils.isEmpty(key)){
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * Float write with commit(), so the caller waits for the write to finish.
     */
    public static void saveFloatInSharePrefSync(SharedPreferences sharedPreferences, String key, float value){
        IncrementalChange change = InstantFixClassMap.get(14033, 69373);
        if (change != null) {
            change._access$dispatch(69373, sharedPreferences, key, new Float(value));
        }
        else{
            if(null == sharedPreferences  || TextUtils.isEmpty(key)){
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    public static void saveBooleanInSharePref(SharedPreferences sharedPreferences, String key, boolean value){
        IncrementalChange change = InstantFixClassMap.get(14033, 69374);
        if (change != null) {
            change._access$dispatch(69374, sharedPreferences, key, new Boolean(value));
        }
        else{
            if(null == sharedPreferences || TextUtils.isEmpty(key)){
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public static void saveBooleanInSharePrefSync(SharedPreferences sharedPreferences, String key, boolean value){
        IncrementalChange change = InstantFixClassMap.get(14033, 69375);
        if (change != null) {
            change._access$dispatch(69375, sharedPreferences, key, new Boolean(value));
        }
        else{
            if(null == sharedPreferences || TextUtils.isEmpty(key)){
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * Returns the passed value for a null store or an empty key, as well as for a missing entry.
     */
    public static boolean getBoolean(SharedPreferences sharedPreferences, String key, boolean value){
        IncrementalChange change = InstantFixClassMap.get(14033, 69376);
        if (change != null) {
            return ((Boolean) change._access$dispatch(69376, sharedPreferences, key, new Boolean(value))).booleanValue();
        }
        else{
            return (null == sharedPreferences || TextUtils.isEmpty(key)) ? value : sharedPreferences.getBoolean(key, value);
        }

    }

    public static int getInt(SharedPreferences sharedPreferences, String key, int defaultValue){
        IncrementalChange change = InstantFixClassMap.get(14033, 69377);
        if (change != null) {
            return ((Number) change._access$dispatch(69377, sharedPreferences, key, new Integer(defaultValue))).intValue();
        }
        else{
            return (null == sharedPreferences || TextUtils.isEmpty(key)) ? defaultValue : sharedPreferences.getInt(key, defaultValue);
        }
    }

    public static long getLong(SharedPreferences sharedPreferences, String key, long defaultValue){
        IncrementalChange change = InstantFixClassMap.get(14033, 69378);
        if (change != null) {
            return ((Number) change._access$dispatch(69378, sharedPreferences, key, new Long(defaultValue))).longValue();
        }
        else{
            return (null == sharedPreferences || TextUtils.isEmpty(key)) ? defaultValue : sharedPreferences.getLong(key, defaultValue);
        }
    }

    /**
     * Unlike saveLongInSharePref, only a null store is checked and the write uses commit(); the
     * key is handed to the editor unchecked.
     */
    public static void saveLong(SharedPreferences sharedPreferences, String key, long value){
        IncrementalChange change = InstantFixClassMap.get(14033, 69379);
        if (change != null) {
            change._access$dispatch(69379, sharedPreferences, key, new Long(value));
        }
        else{
            if(null == sharedPreferences){
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * Removes every entry of the given store, expiry companions included, with commit().
     */
    public static void clearSharedPref(SharedPreferences sharedPreferences) {
        IncrementalChange change = InstantFixClassMap.get(14033, 69380);
        if (change != null) {
            change._access$dispatch(69380, sharedPreferences);
        }
        else{
            if(null == sharedPreferences){
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.commit();
        }
    }
}
