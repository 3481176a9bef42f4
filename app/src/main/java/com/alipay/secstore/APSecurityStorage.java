/*
 * Wraps a native library with a Java layer that checks its input, makes a folder under the app's
 * private files area and passes that folder path to native calls that store, load, encrypt or
 * decrypt strings or build a device feature string. getInstance makes the one shared instance and
 * keeps its Context for every later call. Each store, load, encrypt and decrypt method works in
 * the same order: reject blank arguments, check the context, make the folder, call native code,
 * then turn a failed path, a null native result or anything thrown into one of the negative error
 * codes. Results come back in SecStore as a value and an error code.
 */
package com.alipay.secstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class APSecurityStorage {

    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's id, that method hands
     * its arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * error codes returned by the storage calls
     */
    public static final int ERROR_PARAM = -1;
    public static final int ERROR_EXCEPTION = -2;
    public static final int ERROR_CONTEXT = -3;
    /**
     * Used when a native call returns a null SecStore, as distinct from ERROR_EXCEPTION for
     * anything thrown.
     */
    public static final int ERROR_JNI_NULL = -4;
    /**
     * Used when ensureSubDirectory returns a blank path because the folder could not be made.
     */
    public static final int ERROR_PATH_NULL = -5;
    /**
     * the version
     */
    public static final String VERSION = "1.0.0.20191126";
    /**
     * storage of local device
     */
    private static final int LOCAL_STORE = 1;
    /**
     * Written only inside the synchronized getInstance.
     */
    private static volatile APSecurityStorage mInstance = null;
    /**
     * The Context from the first getInstance call; each method checks it for null before touching
     * files.
     */
    private Context mContext = null;

    private APSecurityStorage(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first call builds the instance, so the Context passed then is the one kept and
     * later arguments are ignored. On that first build it also records the current time in
     * milliseconds in a private SharedPreferences file, keyed by the VERSION string; apply writes
     * it in the background.
     */
    public static synchronized APSecurityStorage getInstance(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158398")) {
            return (APSecurityStorage) change.ipc$dispatch("158398", new Object[]{context});
        }
        if (mInstance == null) {
            mInstance = new APSecurityStorage(context);

            SharedPreferences.Editor editor = context.getSharedPreferences("S8F8SFEWI", Context.MODE_PRIVATE).edit();
            editor.putLong(VERSION, System.currentTimeMillis());
            editor.apply();
        }
        return mInstance;
    }

    @Deprecated
    public int setSafeStore(String filename, String data, String homeDirectory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158466")) {
            return (Integer) change.ipc$dispatch("158466", new Object[]{this, filename, data, homeDirectory});
        }
        if (Tool.isBlank(filename) || Tool.isBlank(data) || Tool.isBlank(homeDirectory)) {
            Tool.logError("input param illegal");
            return ERROR_PARAM;
        }
        if (mContext == null) {
            Tool.logError("input context is null");
            return ERROR_CONTEXT;
        }
        try {
            String path = Tool.ensureSubDirectory(mContext, homeDirectory);
            if (Tool.isBlank(path)) {
                Tool.logError("get path directory is null");
                return ERROR_PATH_NULL;
            }
            return setStoreJni(path, homeDirectory + "_" + filename, data, LOCAL_STORE);
        } catch (Throwable e) {
            e.printStackTrace();
            return ERROR_EXCEPTION;
        }
    }

    @Deprecated
    public SecStore getSafeStore(String filename, String homeDirectory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158431")) {
            return (SecStore) change.ipc$dispatch("158431", new Object[]{this, filename, homeDirectory});
        }
        // Built first so each early check can set its error code and return it with value unset.
        SecStore result = new SecStore();
        if (Tool.isBlank(filename) || Tool.isBlank(homeDirectory)) {
            Tool.logError("input param illegal");
            result.error = ERROR_PARAM;
            return result;
        }
        if (mContext == null) {
            Tool.logError("input context is null");
            result.error = ERROR_CONTEXT;
            return result;
        }
        try {
            String path = Tool.ensureSubDirectory(mContext, homeDirectory);
            if (Tool.isBlank(path)) {
                Tool.logError("get path directory is null");
                result.error = ERROR_PATH_NULL;
                return result;
            }
            result = getStoreJni(path, homeDirectory + "_" + filename, LOCAL_STORE);
            // Native code may return null; a fresh SecStore carrying ERROR_JNI_NULL is returned
            // instead, so callers get an object here.
            if (result == null) {
                Tool.logError("jni return SecStore object is null");
                result = new SecStore();
                result.error = ERROR_JNI_NULL;
            }
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            // A fresh SecStore is built so the error comes back with value unset.
            result = new SecStore();
            result.error = ERROR_EXCEPTION;
            return result;
        }
    }

    /**
     * Here key is used only as the name of the folder under the files dir that is passed to native
     * code; data goes to native code unchanged. Checks and error mapping follow getSafeStore.
     */
    public SecStore safeEncryptLocal(String data, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158457")) {
            return (SecStore) change.ipc$dispatch("158457", new Object[]{this, data, key});
        }
        SecStore result = new SecStore();
        if (Tool.isBlank(data) || Tool.isBlank(key)) {
            Tool.logError("input param illegal");
            result.error = ERROR_PARAM;
            return result;
        }
        if (mContext == null) {
            Tool.logError("input context is null");
            result.error = ERROR_CONTEXT;
            return result;
        }
        try {
            String path = Tool.ensureSubDirectory(mContext, key);
            if (Tool.isBlank(path)) {
                Tool.logError("get path directory is null");
                result.error = ERROR_PATH_NULL;
                return result;
            }
            result = encryptJni(path, data, LOCAL_STORE);
            if (result == null) {
                Tool.logError("jni return SecStore object is null");
                result = new SecStore();
                result.error = ERROR_JNI_NULL;
            }
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            result = new SecStore();
            result.error = ERROR_EXCEPTION;
            return result;
        }
    }

    /**
     * The same key names the same folder as in safeEncryptLocal; checks and error mapping are the
     * same as there.
     */
    public SecStore safeDecryptLocal(String encryptedData, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158440")) {
            return (SecStore) change.ipc$dispatch("158440", new Object[]{this, encryptedData, key});
        }
        SecStore result = new SecStore();
        if (Tool.isBlank(encryptedData) || Tool.isBlank(key)) {
            Tool.logError("input param illegal");
            result.error = ERROR_PARAM;
            return result;
        }
        if (mContext == null) {
            Tool.logError("input context is null");
            result.error = ERROR_CONTEXT;
            return result;
        }
        try {
            String path = Tool.ensureSubDirectory(mContext, key);
            if (Tool.isBlank(path)) {
                Tool.logError("get path directory is null");
                result.error = ERROR_PATH_NULL;
                return result;
            }
            result = decryptJni(path, encryptedData, LOCAL_STORE);
            if (result == null) {
                Tool.logError("jni return SecStore object is null");
                result = new SecStore();
                result.error = ERROR_JNI_NULL;
            }
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            result = new SecStore();
            result.error = ERROR_EXCEPTION;
            return result;
        }
    }

    /**
     * Returns null instead of an error code, both when the context is missing and when the native
     * call throws. It passes the parent of the files dir, which is the app's data folder, and the
     * Android ID, which is an empty string if the lookup threw.
     */
    public String getLocalDeviceFeature() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158423")) {
            return (String) change.ipc$dispatch("158423", new Object[]{this});
        }
        if (mContext == null) {
            Tool.logError("input context is null");
            return null;
        }
        String androidId = Tool.getAndroidId(mContext);
        String path = mContext.getFilesDir().getParent();
        try {
            return getDeviceFeatureJni(path, androidId);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Native entry points in the ap_sec_store library; every caller here passes LOCAL_STORE as
     * storageType.
     */
    private static native int setStoreJni(String path, String filename, String data, int storageType);

    private static native SecStore getStoreJni(String path, String filename, int storageType);

    private static native SecStore encryptJni(String path, String data, int storageType);

    private static native SecStore decryptJni(String path, String encryptedData, int storageType);

    private static native String getDeviceFeatureJni(String path, String androidId);

    //load libary
    static {
        ReportUtil.addClassCallTime(1251406756);
        // Loaded when the class initialises, so the native methods are bound before any instance
        // exists; if loading fails the class cannot be initialised or used.
        System.loadLibrary("ap_sec_store");
    }

    /**
     * Result holder filled by native code or by the wrappers above: value holds the returned
     * string, and error holds one of the negative codes when a wrapper detects a failure.
     */
    public static class SecStore {
        public String value;
        public int error;

        static {
            ReportUtil.addClassCallTime(-2017117136);
        }
    }
}
