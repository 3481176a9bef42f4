/*
 * Finds the shared-preferences file on disk for a provider and name pair, plus its ".bak" sibling,
 * so callers can check whether it exists or delete both. resolveFile turns the provider into a
 * handle through SdkConfig. It builds a prefs name from that handle and the name with its prefix
 * stripped, then asks SharedPreferencesManager for the File. resolveBackupFile appends ".bak" to
 * that path, and deleteFile reports false for null or absent files. Each method first offers its
 * call to the patch hook and returns the hook's result when the hook supports it.
 */
package com.lorradex.storage3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.SharedPreferencesManager;
import com.lorradex.naming.KeyNames;
import com.lorradex.prefs2.SpProvider;
import com.lorradex.proxy.BridgeApi;
import com.lorradex.uri.SdkConfig;

import java.io.File;

@VersionInfo(version = {0, 1, 1700, 21})
public final class FileBackupHelper {
    // Patch hook checked by the instant-run runtime before each method body
    private static transient IpChange $ipChange;

    public static boolean exists(String provider, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222979")) {
            return ((Boolean) change.ipc$dispatch("222979", new Object[]{provider, name})).booleanValue();
        }
        File file = resolveFile(provider, name);
        // A null from resolveFile, meaning the lookup threw, is treated the same as a file that is
        // not there.
        if (file == null || !file.exists()) {
            return false;
        }
        return true;
    }

    public static boolean deleteFileAndBackup(String provider, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222994")) {
            return ((Boolean) change.ipc$dispatch("222994", new Object[]{provider, name})).booleanValue();
        }
        boolean secondary;
        boolean primary;
        try {
            // Both deletions always run, whatever the first returns. A Throwable from either one
            // returns false, even if the primary file was already removed.
            primary = deleteFile(resolveFile(provider, name));
            secondary = deleteFile(resolveBackupFile(provider, name));
        } catch (Throwable th) {
            return false;
        }
        // The result is true when at least one file was removed; a deleted primary with no backup
        // still gives true.
        if (secondary || primary) {
            return true;
        }
        return false;
    }

    private static BridgeApi lookupHandle(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "223011")) {
            return (BridgeApi) change.ipc$dispatch("223011", new Object[]{name});
        }
        return SdkConfig.getInstance().resolve(name);
    }

    private static File resolveFile(String provider, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222948")) {
            return (File) change.ipc$dispatch("222948", new Object[]{provider, name});
        }
        try {
            // Any Throwable from lookup, naming or file resolution becomes null, so callers see
            // "no file" instead of an exception.
            return SharedPreferencesManager.getPrefsFile(KeyNames.prefsName(lookupHandle(provider), SpProvider.stripGmPrefix(name)));
        } catch (Throwable th) {
            return null;
        }
    }

    public static String concat(String x, String y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "223005")) {
            return (String) change.ipc$dispatch("223005", new Object[]{x, y});
        }
        // concat("a", "b") gives "ab"; a null x throws NullPointerException, while a null y
        // appends "null".
        return new StringBuilder(x).append(y).toString();
    }

    private static File resolveBackupFile(String provider, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222991")) {
            return (File) change.ipc$dispatch("222991", new Object[]{provider, name});
        }
        File file = resolveFile(provider, name);
        if (file == null) {
            return null;
        }
        // A primary path p maps to p.bak in the same directory; there is no backup path when the
        // primary cannot be resolved.
        return new File(new StringBuilder(file.getPath()).append(".bak").toString());
    }

    private static boolean deleteFile(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "223015")) {
            return ((Boolean) change.ipc$dispatch("223015", new Object[]{file})).booleanValue();
        }
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        // The result is false both when the file is missing and when File.delete fails.
        return file.delete();
    }
}
