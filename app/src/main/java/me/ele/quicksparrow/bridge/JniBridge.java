/*
 * Gathers Java entry points into native code: config lookups by path, string and byte encryption
 * and signing, native initialization, environment checks, and handing collected JSON over. Every
 * method except hookNativeCheck is native. The static block calls SLoad once, when the class is
 * initialized and before any of these methods can run. hookNativeCheck is the only Java logic; it
 * consults SoLoad and then forwards to NativeCore.
 */
package me.ele.quicksparrow.bridge;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.util.ArrayList;

import me.ele.quicksparrow.SparrowLog;
import me.ele.quicksparrow.EventReport;
import me.ele.quicksparrow.utils.SoLoad;

/**
 * 用于和c++底层交互的简易桥接类<br>
 * 主要包括:<br>
 * 1.收集数据的方式开关<br>
 * 2.收集数据<br>
 * 3.加密和签名<br>
 */
public class JniBridge {

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    /************************************ config ************************************/

    public static native boolean getConfig(String path, EventReport eventReport);

    public static native boolean getConfigBool(String path);

    public static native int getConfigInterval(String path);

    public static native ArrayList<String> getConfigArray(String path);

    public static native String getConfigVersion();



    /************************************ encrypt ************************************/

    public static native String encryptString(String message);

    public static native byte[] encryptBytes(byte[] message);

    public static native String signString(String path, String data);

    /************************************ init ************************************/
    public static native int loadBC();

    public static native int initNative(Context ctx, String appId, String appKey, String userNick, String serverToken, String guid, String euserId, String did, int app_state);

    public static native int soLibPathCheck();

    public static native String checkSoPathValue();

    public static native String checkDebug();

    public static native int transferCollectData(String json);

    public static native String getSpudidToken();

    public static native int updateAppState(boolean isForeground);

    /**
     * Returns 0 without calling native code when SoLoad reports the library as not loaded, and
     * also when the native call throws, so a caller cannot tell those cases from a native result
     * of 0.
     */
    public static long hookNativeCheck(String hookClz) {
        if (!SoLoad.soSparrowIsLoaded()) {
            return 0;
        }
        try {
            // A null class name becomes the empty string before it crosses into native code.
            if (hookClz == null) {
                hookClz = "";
            }
            return NativeCore.oO00Ohook0oO0(hookClz);
        } catch (Throwable e) {
            SparrowLog.logInfo("hookNativeCheck error: " + e.getMessage());
        }
        return 0;
    }

    public static native String uidCheck();

    public static native String getRcTokenParams();

    public static native int updateEuserId(String euserId);
}
