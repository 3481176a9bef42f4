/*
 * Gives native code an app cache directory and a listener for built-in resources, and passes
 * download results back to native callback values. Loading the class calls
 * ObjectFactory.initialize, which triggers the library load and records whether it succeeded.
 */
package com.taobao.android.librace.resource;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.librace.jni.ObjectFactory;
import com.taobao.android.librace.util.StorageUtils;

import java.io.File;

import me.ele.base.log.LogUtil2;

public class RaceResourceManager {
    private static transient IpChange $ipChange;

    public static final String TAG = "RaceResourceManager";
    private static final String CACHE_DIRECTORY = "RACE_RES";
    /**
     * Holds the library-load result, taken once when the class is initialized.
     */
    public static boolean sLibraryLoaded;

    static {
        sLibraryLoaded = ObjectFactory.initialize();
    }

    public static void downLoadBuildInResource(Context context, RaceDownLoaderListener raceDownLoaderListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159548")) {
            ipChange.ipc$dispatch("159548", new Object[]{context, raceDownLoaderListener});
            return;
        }
        // Uses the RACE_RES subdirectory of the StorageUtils cache directory and creates it when
        // it is missing; the result of mkdirs is not checked.
        File file = StorageUtils.getCacheDirectory(context);
        file = new File(file, CACHE_DIRECTORY);
        if (!file.exists()) {
            file.mkdirs();
        }

        String raceSharePath = file.getPath();
        if (raceSharePath.isEmpty()) {
            LogUtil2.error(TAG, "racePath is empty!");
            return;
        }
        // ObjectFactory's onRaceDownLoaderFinish command expects a listener of this same type in
        // array[1] and calls it with the result.
        nSetAndroidCachePath(raceSharePath, raceDownLoaderListener);
    }

    public static void runCallBackFunc(long callBackFuncPtr, String zipPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159559")) {
            ipChange.ipc$dispatch("159559", new Object[]{callBackFuncPtr, zipPath});
            return;
        }
        // zipPath is the downloaded file path on success, or an empty string on failure, as
        // RaceDownLoader passes it.
        nRunCallBackFunc(callBackFuncPtr, zipPath);
    }

    private static native void nSetAndroidCachePath(String dir, RaceDownLoaderListener callBackFuncPtr);

    private static native void nRunCallBackFunc(long callBackFuncPtr, String content);

    /**
     * ObjectFactory calls this with hasFailed false when its string is non-empty and true when the
     * string is empty.
     */
    public interface RaceDownLoaderListener {

        void onRaceDownLoaderFinish(boolean hasFailed, String errorMessage);
    }
}
