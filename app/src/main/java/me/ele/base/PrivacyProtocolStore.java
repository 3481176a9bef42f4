/*
 * Keeps a privacy protocol version as a long in a private SharedPreferences file. It can also
 * check whether that file exists on disk without reading it. loadProtocolVersion returns -1 when
 * no value is stored, and hasProtocolVersion tests for that value.
 */
package me.ele.base;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

public class PrivacyProtocolStore {

    private static transient IpChange $ipChange;

    private static final String PROTOCOL_PREF_FILE = "FILE_PRIVACY_PROTOCOL_VERSION";
    private static final String PROTOCOL_VERSION_KEY = "KEY_PRIVACY_PROTOCOL_VERSION";

    /**
     * 判断隐私协议版本文件是否存在
     */
    public static boolean isProtocolFileExists(Context context) {
        IpChange $ipChange = PrivacyProtocolStore.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69700")) {
            return (Boolean)$ipChange.ipc$dispatch("69700", new Object[] {context});
        }
        // Rebuilds the preferences file path in the shared_prefs folder beside the files dir. The
        // file can exist even when no version key is stored in it.
        String prefPath =
            String.format("%s/shared_prefs/%s.xml", context.getFilesDir().getParentFile().getAbsolutePath(),
                PROTOCOL_PREF_FILE);
        File prefFile = new File(prefPath);
        return prefFile.exists();
    }

    /**
     * 判断是否有隐私协议版本
     */
    public static boolean hasProtocolVersion(Context context) {
        IpChange $ipChange = PrivacyProtocolStore.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69721")) {
            return (Boolean)$ipChange.ipc$dispatch("69721", new Object[] {context});
        }
        // Any stored value of 0 or more counts, so a saved negative version reads as absent.
        return loadProtocolVersion(context) >= 0;
    }

    /**
     * 保存隐私协议版本号
     */
    public static void saveProtocolVersion(Context context, long version) {
        IpChange $ipChange = PrivacyProtocolStore.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69725")) {
            $ipChange.ipc$dispatch("69725", new Object[] {context, version});
            return;
        }
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        context.getSharedPreferences(PROTOCOL_PREF_FILE, Context.MODE_PRIVATE).edit().putLong(PROTOCOL_VERSION_KEY,
            version).commit();
    }

    /**
     * 读取隐私协议版本号
     */
    public static long loadProtocolVersion(Context context) {
        IpChange $ipChange = PrivacyProtocolStore.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69707")) {
            return (Long)$ipChange.ipc$dispatch("69707", new Object[] {context});
        }
        // -1 is returned when the key or the file is missing.
        return context.getSharedPreferences(PROTOCOL_PREF_FILE, Context.MODE_PRIVATE).getLong(PROTOCOL_VERSION_KEY,
            -1L);
    }
}
