/*
 * Static-only class of native methods that shares three integer scores across all callers.
 */
package me.ele.paganini.core.collect.environment.detect;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

public class RootDetector {

    static {
        ReportUtil.addClassCallTime(-174195826);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", RootDetector.class);
    }

    /**
     * All three counters start at 0 and are private, so only this class's own native methods can
     * change them.
     */
    private static int rootScore = 0;
    private static int debugScore = 0;
    private static int emulatorScore = 0;

    private native static boolean f();

    private native static boolean g() ;

    private native static void d() ;

    private native static void e();

    public static native int b();

    public static native int a();

    public static native boolean c();

    public static native boolean b(Context context);

    public static native long a(Context context);

}
