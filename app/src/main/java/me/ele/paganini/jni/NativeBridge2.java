/*
 * Holds a single native entry a(String) and two static fields set at class load: enabled starts
 * true and tag gets a fixed name.
 */
package me.ele.paganini.jni;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

public class NativeBridge2 {

    private static String tag;
    /**
     * Public and non-final, so any class may change it after load.
     */
    public static boolean enabled;

    static {
        ReportUtil.addClassCallTime(311653965);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", NativeBridge2.class);
        enabled = true;
        tag = "Paganini";
    }


    public static native void a(String string);
}
