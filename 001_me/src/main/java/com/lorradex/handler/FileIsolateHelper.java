/*
 * Static facade that forwards isolated-storage path requests to a FileApi object fetched from
 * ConfigHub under the key "file_isolate_service". Each of the five methods first lets the
 * instant-run hook take the call over. Otherwise it looks the service up again and passes its
 * arguments through unchanged, so nothing is cached here. When no service is found, every method
 * returns null, and callers must handle a null File.
 */
package com.lorradex.handler;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.meta.VersionInfo;
import com.lorradex.proxy.FileApi;

import java.io.File;

@VersionInfo(
    value = {0, 1, 660, 67}
)
public final class FileIsolateHelper {
    // Patch hook set by the instant-run runtime, which looks it up by name.
    private static transient IpChange $ipChange;

    public static File getIsolateDir(Context context, boolean z, String str) {
        IpChange ipChange = $ipChange;
        // A patch registered for this method id receives the boxed arguments, and its result is
        // cast to File. The lookup below then does not run.
        if (AndroidInstantRuntime.support(ipChange, "200698")) {
            return (File) ipChange.ipc$dispatch("200698", new Object[]{context, Boolean.valueOf(z), str});
        }
        // The lookup repeats on every call, so a service registered later is used on the next
        // call. An object under this key that is not a FileApi fails the cast with
        // ClassCastException.
        FileApi fileApi = (FileApi) ConfigHub.get("file_isolate_service");
        return fileApi == null ? null : fileApi.getIsolateDir(context, z, str);
    }

    public static File getIsolateFile(Context context, boolean z, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200682")) {
            return (File) ipChange.ipc$dispatch("200682", new Object[]{context, Boolean.valueOf(z), str});
        }
        FileApi fileApi = (FileApi) ConfigHub.get("file_isolate_service");
        return fileApi == null ? null : fileApi.getIsolateFile(context, z, str);
    }

    public static File getIsolateCacheDir(Context context, boolean z, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200692")) {
            return (File) ipChange.ipc$dispatch("200692", new Object[]{context, Boolean.valueOf(z), str});
        }
        FileApi fileApi = (FileApi) ConfigHub.get("file_isolate_service");
        return fileApi == null ? null : fileApi.getIsolateCacheDir(context, z, str);
    }

    // Unlike the other four, this method takes an extra leading string before the flag, and passes
    // all of them on in the same order.
    public static File getIsolateFileNamed(Context context, String str, boolean z, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200709")) {
            return (File) ipChange.ipc$dispatch("200709", new Object[]{context, str, Boolean.valueOf(z), str2});
        }
        FileApi fileApi = (FileApi) ConfigHub.get("file_isolate_service");
        return fileApi == null ? null : fileApi.getIsolateFileNamed(context, str, z, str2);
    }

    public static File getIsolateTempDir(Context context, boolean z, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200675")) {
            return (File) ipChange.ipc$dispatch("200675", new Object[]{context, Boolean.valueOf(z), str});
        }
        FileApi fileApi = (FileApi) ConfigHub.get("file_isolate_service");
        return fileApi == null ? null : fileApi.getIsolateTempDir(context, z, str);
    }
}
