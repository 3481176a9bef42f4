/*
 * Process-wide string store whose put, get and remove calls are native. getInstance creates the
 * single instance lazily under the class lock and builds its SecurityStorage at the same time.
 */
package me.ele.risk.sign.jaq;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.alibaba.wireless.security.jaq.SecurityStorage;

public class StorageUtil {
    private static StorageUtil storageUtil;
    private boolean Initialized;
    private boolean enable;
    private SecurityStorage securityStorage;
    private SharedPreferences sharedPreferences;
    private String spName;
    private final String NullStr = "";
    private Context context;

    private StorageUtil(Context context) {
        this.context = context;
    }

    /**
     * The SecurityStorage is created once, from the first caller's context, inside the same
     * synchronized block; later context arguments are ignored.
     */
    public static synchronized StorageUtil getInstance(@NonNull Context context) {
        if (storageUtil == null) {
            storageUtil = new StorageUtil(context);
            storageUtil.securityStorage = new SecurityStorage(context);
        }

        return storageUtil;
    }

    public native void Initialize(@NonNull Context context, @NonNull String appKey);

    public native int putString(@NonNull String key, @NonNull String value);

    public native String getString(@NonNull String key);

    public native void removeString(@NonNull String key);
}
