package me.ele.paganini.core.b;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

/**
 * All methods are static natives. The static block binds the library before any call can reach
 * them.
 */
public class NativeChecker {
    static {
        ReportUtil.addClassCallTime(-1668999254);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", NativeChecker.class);
    }

    public static native boolean a(Context context, String str);
}
