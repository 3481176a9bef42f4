/*
 * Loads the native "race" library when the class is first used and passes a new instance to native
 * code through nClassInitialize. As a Handler.Callback, that instance receives Messages whose obj
 * is an Object[] holding a command name at index 0 and its arguments after it. handleMessage
 * checks the exact argument count for each command, then unzips a file, looks up a cached
 * download, starts a download, or calls a download listener. initialize reports whether the
 * library loaded.
 */
package com.taobao.android.librace.jni;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.librace.resource.RaceDownLoader;
import com.taobao.android.librace.resource.RaceResourceManager;
import com.taobao.android.librace.resource.UnZipManager;

public class ObjectFactory implements Handler.Callback {
    private static transient IpChange $ipChange;

    public static final String TAG = "ObjectFactory";
    /**
     * Keeps the error thrown by loadLibrary so callers can inspect it; it stays null when loading
     * succeeded.
     */
    public static Throwable sThrowable;
    private static boolean sLibraryLoaded;

    static {
        try {
            System.loadLibrary("race");
            sLibraryLoaded = true;
        } catch (Throwable throwable) {
            Log.e(TAG, "Load Race library error ", throwable);
            sThrowable = throwable;
            sLibraryLoaded = false;
        }
        nClassInitialize(new ObjectFactory());
    }

    /**
     * Calling this also triggers the static initializer on first use, so it performs the library
     * load before returning its result.
     */
    public static boolean initialize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159563")) {
            return (Boolean) ipChange.ipc$dispatch("159563", new Object[]{});
        }
        return sLibraryLoaded;
    }

    @Override
    public boolean handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159540")) {
            return (Boolean) ipChange.ipc$dispatch("159540", new Object[]{this, msg});
        }
        // msg.obj must be an Object[]; any other object throws ClassCastException, and an empty
        // array returns false.
        Object[] array = (Object[]) msg.obj;
        if (array.length <= 0) {
            return false;
        }
        String className = (String) array[0];
        if (TextUtils.equals(className, "doUnZipFile")) {
            if (array.length != 5) {
                return false;
            }
            String fileName = (String) array[1];
            String dirName = (String) array[2];
            String password = (String) array[3];
            // The boxed Long is unboxed to the native callback value and passed on to UnZipManager
            // unchanged.
            long callbackFunc = (Long) array[4];
            UnZipManager.doUnZipFile(fileName, dirName, password, callbackFunc);
            return true;
        } else if (TextUtils.equals(className, "isExistZipCacheFile")) {
            if (array.length != 3) {
                return false;
            }
            String zipUrl = (String) array[1];
            String zipPath = (String) array[2];
            // The result replaces the command name in array[0], so the sender reads the cached
            // path, or "" when nothing is cached, from the same array after handling.
            array[0] = RaceDownLoader.isExistZipCacheFile(zipUrl, zipPath);
            return true;
        } else if (TextUtils.equals(className, "doRaceDownload")) {
            if (array.length != 4) {
                return false;
            }
            String url = (String) array[1];
            String dirPath = (String) array[2];
            long callbackFunc = (Long) array[3];
            RaceDownLoader.doRaceDownload(url, dirPath, callbackFunc);
            return true;
        } else if (TextUtils.equals(className, "onRaceDownLoaderFinish")) {
            if (array.length != 3) {
                return false;
            }
            RaceResourceManager.RaceDownLoaderListener raceDownLoaderListener = (RaceResourceManager.RaceDownLoaderListener) array[1];
            String url = (String) array[2];
            // A non-empty string passes false as the first listener argument and an empty string
            // passes true; the string itself is passed as the second argument in both cases.
            if (!url.isEmpty()) {
                raceDownLoaderListener.onRaceDownLoaderFinish(false, url);
            } else {
                raceDownLoaderListener.onRaceDownLoaderFinish(true, url);
            }
            return true;
        }

        // An unknown command name returns false, just as a wrong argument count does.
        return false;

    }

    private static native void nClassInitialize(ObjectFactory instance);
}
