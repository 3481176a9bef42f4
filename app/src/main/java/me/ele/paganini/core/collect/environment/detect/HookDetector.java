/*
 * Static-only class of native methods with one public mutable flag.
 */
package me.ele.paganini.core.collect.environment.detect;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

public class HookDetector {

    static {
        ReportUtil.addClassCallTime(-174195823);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", HookDetector.class);
    }

    /**
     * Public, static and non-final, so any code can set it; it starts as false.
     */
    public static boolean debuggable = false;

    public native static long a(Context context);

    private static native boolean a();

    private static native boolean b();
}
